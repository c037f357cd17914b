/*
 * Encodes and decodes a protobuf message with a required nested base response (field 1) and a
 * required string body (field 2), and carries it through an Android Parcel as those bytes. op
 * dispatches on opCode. Writing and parsing both enforce the two required fields by throwing
 * UninitializedMessageException, and the size branch must count exactly what the write branch
 * emits. Parceling stores an int length followed by the encoded bytes.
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

public class WMPFPushMsgResponse
extends WMPFResponse {
    /**
     * Defaults to the empty string, so the required-field check passes unless the body is
     * explicitly set to null.
     */
    public String msgBody = "";

    /*
     * opCode 0: write fields, 1: compute size, 2: parse from bytes, 3: populate a single field.
     */
    @Override
    protected final int op(int opCode, Object ... objects) throws IOException {
        // Both required fields are checked before anything is written, so a missing field throws
        // without leaving a partial message in the writer.
        if (opCode == 0) {
            OutputWriter writer = (OutputWriter)objects[0];
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (this.msgBody == null) {
                throw new UninitializedMessageException("Not all required fields were included: msgBody");
            }
            if (this.baseResponse != null) {
                // The nested size is written first because field 1 is length-delimited, and it
                // must equal what writeFields then emits.
                writer.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(writer);
            }
            if (this.msgBody != null) {
                writer.writeString(2, this.msgBody);
            }
            return 0;
        }
        // For a body of "abc", computeStringSize(2, ...) is 1 tag byte + 1 length byte + 3 bytes =
        // 5, added to the nested message's size.
        if (opCode == 1) {
            int totalSize = 0;
            if (this.baseResponse != null) {
                totalSize += ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
            }
            if (this.msgBody != null) {
                totalSize += ComputeSizeUtil.computeStringSize(2, this.msgBody);
            }
            return totalSize;
        }
        if (opCode == 2) {
            byte[] data = (byte[])objects[0];
            InputReader inputReader = new InputReader(data, this.unknownTagHandler);
            int fieldNumber = WMPFResponse.getNextFieldNumber(inputReader);
            // Stops once getNextFieldNumber returns a non-positive value; rejected fields are read
            // and discarded so the next tag can be found.
            while (fieldNumber > 0) {
                if (!super.populateBuilderWithField(inputReader, (WMPFResponse)this, fieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
                fieldNumber = WMPFResponse.getNextFieldNumber(inputReader);
            }
            // Checked after the loop because fields may arrive in any order. msgBody keeps its
            // empty default when field 2 is absent, so in practice only a missing field 1 fails
            // here.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (this.msgBody == null) {
                throw new UninitializedMessageException("Not all required fields were included: msgBody");
            }
            return 0;
        }
        if (opCode == 3) {
            InputReader inputReader = (InputReader)objects[0];
            WMPFPushMsgResponse builder = (WMPFPushMsgResponse)objects[1];
            int fieldNumber = (Integer)objects[2];
            switch (fieldNumber) {
                default: {
                    // Any field number other than 1 or 2 is reported as unhandled with -1.
                    return -1;
                }
                case 2: {
                    builder.msgBody = inputReader.readString(fieldNumber);
                    break;
                }
                case 1: {
                    LinkedList<byte[]> messages = inputReader.readMessages(fieldNumber);
                    int count = messages.size();
                    int index = 0;
                    // Each occurrence of field 1 becomes a fresh base response that replaces the
                    // previous one, so the last occurrence wins.
                    while (index < count) {
                        byte[] messageData = messages.get(index);
                        WMPFBaseResponse baseResponseBuilder = new WMPFBaseResponse();
                        boolean populated = true;
                        InputReader innerReader = new InputReader(messageData, this.unknownTagHandler);
                        while (populated) {
                            populated = baseResponseBuilder.populateBuilderWithField(innerReader, baseResponseBuilder, WMPFResponse.getNextFieldNumber(innerReader));
                        }
                        builder.baseResponse = baseResponseBuilder;
                        ++index;
                    }
                    break;
                }
            }
            return 0;
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public WMPFPushMsgResponse() {
    }

    /**
     * A non-positive length skips parsing; a parse IOException is dropped, so the instance keeps
     * whatever was read before it.
     */
    protected WMPFPushMsgResponse(Parcel parcel) {
        int length = parcel.readInt();
        if (length > 0) {
            byte[] buffer = new byte[length];
            parcel.readByteArray(buffer);
            try {
                this.parseFrom(buffer);
            }
            catch (IOException e) {
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // An encode failure leaves this empty array, which produces a zero length prefix and no
        // byte array.
        byte[] buffer = new byte[]{};
        try {
            buffer = this.toByteArray();
        }
        catch (IOException e) {
        }
        parcel.writeInt(buffer.length);
        if (buffer.length > 0) {
            parcel.writeByteArray(buffer);
        }
    }

    public static final Parcelable.Creator<WMPFPushMsgResponse> CREATOR = new Parcelable.Creator<WMPFPushMsgResponse>(){

        @Override
        public WMPFPushMsgResponse createFromParcel(Parcel parcel) {
            return new WMPFPushMsgResponse(parcel);
        }

        @Override
        public WMPFPushMsgResponse[] newArray(int size) {
            return new WMPFPushMsgResponse[size];
        }
    };

}
