/*
 * Wraps one required WMPFBaseResponse, held in field 1, as a protobuf message and carries it
 * between processes in a Parcel. op handles code 0 by writing, 1 by sizing, 2 by parsing a byte
 * array and 3 by storing a single field, and returns -1 for any other code. When baseResponse is
 * missing, both writing and parsing throw UninitializedMessageException.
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

public class WMPFCloseWxaAppResponse extends WMPFResponse {
    public static final Parcelable.Creator<WMPFCloseWxaAppResponse> CREATOR = new Parcelable.Creator<WMPFCloseWxaAppResponse>() {
        public WMPFCloseWxaAppResponse createFromParcel(Parcel parcel) {
            return new WMPFCloseWxaAppResponse(parcel);
        }

        public WMPFCloseWxaAppResponse[] newArray(int i) {
            return new WMPFCloseWxaAppResponse[i];
        }
    };

    protected final int op(int op, Object... objs) throws IOException {
        if (op == 0) {
            OutputWriter outputWriter = (OutputWriter) objs[0];
            // The throw happens before any byte reaches the writer.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            } else if (this.baseResponse != null) {
                outputWriter.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(outputWriter);
            }
            return 0;
        } else if (op == 1) {
            // Sizing returns 0 for a null baseResponse instead of throwing. With a default
            // WMPFBaseResponse of 15 bytes, field 1 takes 1 tag byte + 1 length byte + 15 = 17.
            int totalSize = 0 + (this.baseResponse != null ? 0 + ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize()) : 0);
            return totalSize;
        } else if (op == 2) {
            InputReader inputReader = new InputReader((byte[]) objs[0], unknownTagHandler);
            for (int nextFieldNumber = WMPFResponse.getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = WMPFResponse.getNextFieldNumber(inputReader)) {
                if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // baseResponse is checked only after every tag has been read, so its position in the
            // input does not matter.
            if (this.baseResponse != null) {
                return 0;
            }
            throw new UninitializedMessageException("Not all required fields were included: baseResponse");
        } else if (op != 3) {
            return -1;
        } else {
            InputReader reader = (InputReader) objs[0];
            WMPFCloseWxaAppResponse builder = (WMPFCloseWxaAppResponse) objs[1];
            int fieldNumber = ((Integer) objs[2]).intValue();
            // Field 1 is the only one this message stores. Any other number returns -1.
            if (fieldNumber != 1) {
                return -1;
            }
            // Every occurrence of field 1 becomes a new WMPFBaseResponse assigned in turn, so the
            // last one wins. fieldNumber is then reused as the loop index.
            LinkedList baseResponseList = reader.readMessages(fieldNumber);
            int size = baseResponseList.size();
            for (fieldNumber = 0; fieldNumber < size; fieldNumber++) {
                byte[] data = (byte[]) baseResponseList.get(fieldNumber);
                WMPFBaseResponse baseResponseBuilder = new WMPFBaseResponse();
                InputReader innerReader = new InputReader(data, unknownTagHandler);
                boolean hasMore = true;
                while (hasMore) {
                    int nestedFieldNumber = WMPFResponse.getNextFieldNumber(innerReader);
                    // A nested field that populateBuilderWithField rejects ends reading of that
                    // nested message.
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
        // An IOException from toByteArray leaves this empty, so the parcel gets just the length 0.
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

    public WMPFCloseWxaAppResponse() {
    }

    protected WMPFCloseWxaAppResponse(Parcel parcel) {
        int bufferLen = parcel.readInt();
        // With a zero length nothing is parsed, so baseResponse stays null.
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
