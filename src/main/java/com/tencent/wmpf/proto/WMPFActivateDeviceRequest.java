/*
 * Protobuf message for the activation request, encoded by hand through op, which the base class
 * drives. Between processes it travels in a Parcel as a length followed by the encoded bytes.
 * Writing and size computation must cover the same fields under the same null checks, because the
 * nested header is written behind a length prefix taken from computeSize. Parsing reads tags until
 * the input ends and lets op 3 fill each known field.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

/**
 * Asks the host to activate this device. baseRequest (1), productId (2), keyVersion (3),
 * deviceId (4), signature (5), hostAppId (6). Ints are always written; null strings are left out.
 */
public class WMPFActivateDeviceRequest extends WMPFRequest {
    /**
     * Ints have no absent state: 0 is written like any other value, and an int missing from the
     * input stays 0.
     */
    public int productId;
    public int keyVersion;
    public String deviceId;
    public String signature;
    public String hostAppId;

    // op 0: write fields, 1: compute size, 2: parse from bytes, 3: read a single field
    @Override
    protected final int op(int op, Object... args) throws IOException {
        if (op == 0) {
            OutputWriter writer = (OutputWriter) args[0];
            if (baseRequest != null) {
                // The length prefix comes from computeSize, so it has to match exactly the bytes
                // that writeFields emits next.
                writer.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(writer);
            }
            writer.writeInteger(2, productId);
            writer.writeInteger(3, keyVersion);
            if (deviceId != null) {
                writer.writeString(4, deviceId);
            }
            if (signature != null) {
                writer.writeString(5, signature);
            }
            if (hostAppId != null) {
                writer.writeString(6, hostAppId);
            }
            return 0;
        } else if (op == 1) {
            int size = 0;
            if (baseRequest != null) {
                size += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            }
            // Always counted because op 0 always writes it. In the usual varint encoding a value
            // of 0 costs two bytes, one for the tag and one for the value.
            size += ComputeSizeUtil.computeIntegerSize(2, productId);
            size += ComputeSizeUtil.computeIntegerSize(3, keyVersion);
            if (deviceId != null) {
                size += ComputeSizeUtil.computeStringSize(4, deviceId);
            }
            if (signature != null) {
                size += ComputeSizeUtil.computeStringSize(5, signature);
            }
            if (hostAppId != null) {
                size += ComputeSizeUtil.computeStringSize(6, hostAppId);
            }
            return size;
        } else if (op == 2) {
            InputReader reader = new InputReader((byte[]) args[0], unknownTagHandler);
            // getNextFieldNumber gives 0 or less at the end of input, which ends the loop.
            for (int tag = getNextFieldNumber(reader); tag > 0; tag = getNextFieldNumber(reader)) {
                if (!super.populateBuilderWithField(reader, this, tag)) {
                    // When the field isn't taken, its content is consumed here so that the next
                    // tag is read from the right place.
                    reader.getPreviousTagDataTypeAndReadContent();
                }
            }
            return 0;
        } else if (op == 3) {
            InputReader reader = (InputReader) args[0];
            WMPFActivateDeviceRequest builder = (WMPFActivateDeviceRequest) args[1];
            int tag = (Integer) args[2];
            switch (tag) {
                case 1:
                    // Field 1 may occur more than once. Each occurrence is parsed in turn and
                    // replaces the one before, so two headers in the input leave only the second.
                    LinkedList<byte[]> messages = reader.readMessages(tag);
                    for (byte[] message : messages) {
                        WMPFBaseRequest value = new WMPFBaseRequest();
                        InputReader inner = new InputReader(message, unknownTagHandler);
                        boolean more = true;
                        while (more) {
                            // Fills the nested header one field at a time and stops once
                            // populateBuilderWithField reports a tag it didn't take.
                            more = value.populateBuilderWithField(inner, value, getNextFieldNumber(inner));
                        }
                        builder.baseRequest = value;
                    }
                    return 0;
                case 2:
                    builder.productId = reader.readInteger(tag);
                    return 0;
                case 3:
                    builder.keyVersion = reader.readInteger(tag);
                    return 0;
                case 4:
                    builder.deviceId = reader.readString(tag);
                    return 0;
                case 5:
                    builder.signature = reader.readString(tag);
                    return 0;
                case 6:
                    builder.hostAppId = reader.readString(tag);
                    return 0;
                default:
                    // -1 tells the caller that the tag isn't one of this message's fields.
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
        // If encoding throws IOException, this empty buffer stays, so a length of 0 is written and
        // the reading side gets a request with default fields.
        byte[] buffer = new byte[0];
        try {
            buffer = toByteArray();
        } catch (IOException e) {
        }
        parcel.writeInt(buffer.length);
        // No array follows a zero length, and the constructor reads one only when the length is
        // positive, which keeps both sides aligned.
        if (buffer.length > 0) {
            parcel.writeByteArray(buffer);
        }
    }

    public static final Parcelable.Creator<WMPFActivateDeviceRequest> CREATOR = new Parcelable.Creator<WMPFActivateDeviceRequest>() {
        @Override
        public WMPFActivateDeviceRequest createFromParcel(Parcel in) {
            return new WMPFActivateDeviceRequest(in);
        }

        @Override
        public WMPFActivateDeviceRequest[] newArray(int size) {
            return new WMPFActivateDeviceRequest[size];
        }
    };

    public WMPFActivateDeviceRequest() {
    }

    protected WMPFActivateDeviceRequest(Parcel parcel) {
        int length = parcel.readInt();
        if (length > 0) {
            byte[] buffer = new byte[length];
            // readByteArray needs a buffer of exactly the written length, which is why the length
            // is sent first.
            parcel.readByteArray(buffer);
            try {
                // An IOException from parsing is swallowed, and the request keeps whatever fields
                // were read before it.
                parseFrom(buffer);
            } catch (IOException e) {
            }
        }
    }
}
