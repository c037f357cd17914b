/*
 * Carries the result of a deauthorize call: one required WMPFBaseResponse in field 1, encoded as a
 * protobuf message and moved across processes in a Parcel. op writes for code 0, sizes for 1,
 * parses a byte array for 2 and stores a single field for 3; any other code returns -1. A null
 * baseResponse makes writing and parsing throw UninitializedMessageException.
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

public class WMPFDeauthorizeResponse extends WMPFResponse {
    public static final Parcelable.Creator<WMPFDeauthorizeResponse> CREATOR = new Parcelable.Creator<WMPFDeauthorizeResponse>() {
        public WMPFDeauthorizeResponse createFromParcel(Parcel parcel) {
            return new WMPFDeauthorizeResponse(parcel);
        }

        public WMPFDeauthorizeResponse[] newArray(int i) {
            return new WMPFDeauthorizeResponse[i];
        }
    };

    protected final int op(int op, Object... objs) throws IOException {
        if (op == 0) {
            OutputWriter outputWriter = (OutputWriter) objs[0];
            // Nothing reaches the writer before this throw.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            } else if (this.baseResponse != null) {
                outputWriter.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(outputWriter);
            }
            return 0;
        } else if (op == 1) {
            // Returns 0 rather than throwing when baseResponse is null. For a default 15-byte
            // WMPFBaseResponse the result is 1 + 1 + 15 = 17.
            int totalSize = 0 + (this.baseResponse != null ? 0 + ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize()) : 0);
            return totalSize;
        } else if (op == 2) {
            InputReader inputReader = new InputReader((byte[]) objs[0], unknownTagHandler);
            for (int nextFieldNumber = WMPFResponse.getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = WMPFResponse.getNextFieldNumber(inputReader)) {
                if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // The presence check waits until the loop has consumed all tags.
            if (this.baseResponse != null) {
                return 0;
            }
            throw new UninitializedMessageException("Not all required fields were included: baseResponse");
        } else if (op != 3) {
            return -1;
        } else {
            InputReader reader = (InputReader) objs[0];
            WMPFDeauthorizeResponse builder = (WMPFDeauthorizeResponse) objs[1];
            int fieldNumber = ((Integer) objs[2]).intValue();
            // Only field 1 is stored here. Every other number returns -1.
            if (fieldNumber != 1) {
                return -1;
            }
            // A fresh WMPFBaseResponse is built for each occurrence and assigned in turn, so the
            // last wins. fieldNumber is reused as the index.
            LinkedList baseResponseList = reader.readMessages(fieldNumber);
            int size = baseResponseList.size();
            for (fieldNumber = 0; fieldNumber < size; fieldNumber++) {
                byte[] data = (byte[]) baseResponseList.get(fieldNumber);
                WMPFBaseResponse baseResponseBuilder = new WMPFBaseResponse();
                InputReader innerReader = new InputReader(data, unknownTagHandler);
                boolean hasMore = true;
                while (hasMore) {
                    int nestedFieldNumber = WMPFResponse.getNextFieldNumber(innerReader);
                    // Stops reading the nested message at the first field populateBuilderWithField
                    // does not accept.
                    hasMore = baseResponseBuilder.populateBuilderWithField(innerReader, baseResponseBuilder, nestedFieldNumber);
                }
                builder.baseResponse = baseResponseBuilder;
            }
            return 0;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // If toByteArray throws an IOException, this stays empty and only the length 0 is written.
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

    public WMPFDeauthorizeResponse() {
    }

    protected WMPFDeauthorizeResponse(Parcel parcel) {
        int bufferLen = parcel.readInt();
        // A zero length parses nothing, so baseResponse remains null.
        if (bufferLen > 0) {
            byte[] buffer = new byte[bufferLen];
            parcel.readByteArray(buffer);
            try {
                parseFrom(buffer);
            } catch (IOException e) {
            }
        }
    }
}
