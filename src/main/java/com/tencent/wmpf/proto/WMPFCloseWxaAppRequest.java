/*
 * Encodes a request to close one app as a protobuf message: an optional nested base request in
 * field 1, a required appId string in field 2 and a keepRunning flag in field 3. op switches on
 * its code: 0 writes, 1 sizes, 2 parses a byte array, 3 stores one field, and other codes return
 * -1. The Parcel methods carry the encoded bytes behind an int length. Writing and parsing both
 * throw UninitializedMessageException when appId is null.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFCloseWxaAppRequest extends WMPFRequest {
    public static final Parcelable.Creator<WMPFCloseWxaAppRequest> CREATOR = new Parcelable.Creator<WMPFCloseWxaAppRequest>() {
        public WMPFCloseWxaAppRequest createFromParcel(Parcel parcel) {
            return new WMPFCloseWxaAppRequest(parcel);
        }

        public WMPFCloseWxaAppRequest[] newArray(int i) {
            return new WMPFCloseWxaAppRequest[i];
        }
    };
    public String appId;
    public boolean keepRunning;

    protected final int op(int op, Object... objs) throws IOException {
        if (op == 0) {
            OutputWriter outputWriter = (OutputWriter) objs[0];
            // The check runs before anything is written, so a missing appId leaves the writer
            // untouched.
            if (this.appId == null) {
                throw new UninitializedMessageException("Not all required fields were included: appId");
            }
            if (this.baseRequest != null) {
                // The nested message's length prefix comes from baseRequest.computeSize(), and it
                // must equal the bytes that writeFields then produces.
                outputWriter.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(outputWriter);
            }
            if (this.appId != null) {
                outputWriter.writeString(2, this.appId);
            }
            outputWriter.writeBoolean(3, this.keepRunning);
            return 0;
        } else if (op == 1) {
            // Unlike code 0, sizing does not throw on a null appId; it just leaves that field out.
            // Example: appId "wx", no baseRequest and keepRunning false. Field 2 takes 1 tag + 1
            // length + 2 bytes = 4, field 3 takes 2, and the total is 6.
            int totalSize = 0 + (this.baseRequest != null ? ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize()) + 0 : 0);
            if (this.appId != null) {
                totalSize += ComputeSizeUtil.computeStringSize(2, this.appId);
            }
            return totalSize + ComputeSizeUtil.computeBooleanSize(3, this.keepRunning);
        } else if (op == 2) {
            InputReader inputReader = new InputReader((byte[]) objs[0], unknownTagHandler);
            for (int nextFieldNumber = WMPFRequest.getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = WMPFRequest.getNextFieldNumber(inputReader)) {
                if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // The required check runs only after the whole loop, so appId may appear anywhere in
            // the input.
            if (this.appId != null) {
                return 0;
            }
            throw new UninitializedMessageException("Not all required fields were included: appId");
        } else if (op != 3) {
            return -1;
        } else {
            InputReader reader = (InputReader) objs[0];
            WMPFCloseWxaAppRequest builder = (WMPFCloseWxaAppRequest) objs[1];
            int fieldNumber = ((Integer) objs[2]).intValue();
            if (fieldNumber == 1) {
                // Each occurrence of field 1 is parsed into a fresh WMPFBaseRequest and assigned
                // in turn, so with several occurrences the last one is kept. From here on,
                // fieldNumber serves as the list index.
                LinkedList baseRequestList = reader.readMessages(fieldNumber);
                int size = baseRequestList.size();
                for (fieldNumber = 0; fieldNumber < size; fieldNumber++) {
                    byte[] data = (byte[]) baseRequestList.get(fieldNumber);
                    WMPFBaseRequest baseRequestBuilder = new WMPFBaseRequest();
                    InputReader innerReader = new InputReader(data, unknownTagHandler);
                    boolean hasMore = true;
                    while (hasMore) {
                        int nestedFieldNumber = WMPFRequest.getNextFieldNumber(innerReader);
                        // Reading a nested message stops at the first field that
                        // populateBuilderWithField does not accept, whereas the outer loop in code
                        // 2 reads past such fields.
                        hasMore = baseRequestBuilder.populateBuilderWithField(innerReader, baseRequestBuilder, nestedFieldNumber);
                    }
                    builder.baseRequest = baseRequestBuilder;
                }
                return 0;
            } else if (fieldNumber != 2) {
                if (fieldNumber != 3) {
                    return -1;
                }
                builder.keepRunning = reader.readBoolean(fieldNumber);
                return 0;
            } else {
                builder.appId = reader.readString(fieldNumber);
                return 0;
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // If toByteArray throws an IOException, the buffer stays empty and only a zero length is
        // written.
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

    public WMPFCloseWxaAppRequest() {
    }

    protected WMPFCloseWxaAppRequest(Parcel parcel) {
        int bufferLen = parcel.readInt();
        // A zero length skips parsing, so appId stays null and keepRunning stays false.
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
