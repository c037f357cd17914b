/*
 * Protobuf message for the activation result, encoded through op in the same way as the request.
 * baseResponse is required in both directions: writing throws UninitializedMessageException
 * without it, and so does parsing once the input ends with no header read. Size computation
 * doesn't enforce this and only counts what is present. Between processes the object travels in a
 * Parcel as a length followed by the encoded bytes.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

/**
 * Result of activation: baseResponse (1, required) and the invoke token (2) the host gives this
 * client for its later calls.
 */
public class WMPFActivateDeviceResponse extends WMPFResponse {
    /**
     * A null token is left out of the encoding, and it stays null after parsing input that has no
     * field 2.
     */
    public String invokeToken;

    // op 0: write fields, 1: compute size, 2: parse from bytes, 3: read a single field
    @Override
    protected final int op(int op, Object... args) throws IOException {
        if (op == 0) {
            OutputWriter writer = (OutputWriter) args[0];
            // Checked before anything is written, so a missing header leaves the writer untouched.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            writer.writeMessage(1, baseResponse.computeSize());
            baseResponse.writeFields(writer);
            if (invokeToken != null) {
                writer.writeString(2, invokeToken);
            }
            return 0;
        } else if (op == 1) {
            int size = 0;
            // No required-field check here: a null header adds nothing to the size.
            if (baseResponse != null) {
                size += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }
            if (invokeToken != null) {
                size += ComputeSizeUtil.computeStringSize(2, invokeToken);
            }
            return size;
        } else if (op == 2) {
            InputReader reader = new InputReader((byte[]) args[0], unknownTagHandler);
            for (int tag = getNextFieldNumber(reader); tag > 0; tag = getNextFieldNumber(reader)) {
                if (!super.populateBuilderWithField(reader, this, tag)) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // Checked after the loop because the header may appear anywhere among the fields.
            // Input that holds only field 2 fails here.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        } else if (op == 3) {
            InputReader reader = (InputReader) args[0];
            WMPFActivateDeviceResponse builder = (WMPFActivateDeviceResponse) args[1];
            int tag = (Integer) args[2];
            switch (tag) {
                case 1:
                    // Each occurrence of field 1 builds a new header that replaces any earlier
                    // one.
                    LinkedList<byte[]> messages = reader.readMessages(tag);
                    for (byte[] message : messages) {
                        WMPFBaseResponse value = new WMPFBaseResponse();
                        InputReader inner = new InputReader(message, unknownTagHandler);
                        boolean more = true;
                        while (more) {
                            // Reads the nested header until populateBuilderWithField reports a tag
                            // it didn't take.
                            more = value.populateBuilderWithField(inner, value, getNextFieldNumber(inner));
                        }
                        builder.baseResponse = value;
                    }
                    return 0;
                case 2:
                    builder.invokeToken = reader.readString(tag);
                    return 0;
                default:
                    // -1 marks a tag that isn't part of this message, and op 2 then consumes its
                    // content.
                    return -1;
            }
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // An IOException from toByteArray leaves this empty buffer, so the parcel carries a length
        // of 0 and the reading side gets a response with no fields set.
        byte[] buffer = new byte[0];
        try {
            buffer = toByteArray();
        } catch (IOException e) {
        }
        parcel.writeInt(buffer.length);
        if (buffer.length > 0) {
            parcel.writeByteArray(buffer);
        }
    }

    public static final Parcelable.Creator<WMPFActivateDeviceResponse> CREATOR = new Parcelable.Creator<WMPFActivateDeviceResponse>() {
        @Override
        public WMPFActivateDeviceResponse createFromParcel(Parcel in) {
            return new WMPFActivateDeviceResponse(in);
        }

        @Override
        public WMPFActivateDeviceResponse[] newArray(int size) {
            return new WMPFActivateDeviceResponse[size];
        }
    };

    public WMPFActivateDeviceResponse() {
    }

    protected WMPFActivateDeviceResponse(Parcel parcel) {
        int length = parcel.readInt();
        if (length > 0) {
            byte[] buffer = new byte[length];
            // readByteArray needs the buffer to match the written length exactly.
            parcel.readByteArray(buffer);
            try {
                // An IOException here is swallowed, and the response keeps whatever fields were
                // read before it.
                parseFrom(buffer);
            } catch (IOException e) {
            }
        }
    }
}
