/*
 * Encodes and decodes a protobuf message whose only field is an optional nested base request
 * (field 1), and carries it across an Android Parcel as those encoded bytes. op dispatches on
 * opCode, and its write and size branches must stay in step so that the length written for a
 * nested message matches its body. The Parcel constructor and writeToParcel share one layout: an
 * int length, then the encoded bytes if the length is positive.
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

public class WMPFPushMsgRequest
extends WMPFRequest {
    /*
     * opCode 0: write fields, 1: compute size, 2: parse from bytes, 3: populate a single field.
     */
    @Override
    protected final int op(int opCode, Object ... objects) throws IOException {
        // Field 1 is length-delimited, so the nested message's byte size is written before its
        // fields; a null baseRequest writes nothing at all, giving an empty encoding.
        if (opCode == 0) {
            OutputWriter writer = (OutputWriter)objects[0];
            if (this.baseRequest != null) {
                writer.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(writer);
            }
            return 0;
        }
        // Mirrors opCode 0: computeMessageSize counts the tag, the length varint and the body,
        // e.g. a 10-byte base request gives 1 + 1 + 10 = 12.
        if (opCode == 1) {
            int totalSize = 0;
            if (this.baseRequest != null) {
                totalSize += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }
            return totalSize;
        }
        if (opCode == 2) {
            byte[] data = (byte[])objects[0];
            InputReader inputReader = new InputReader(data, this.unknownTagHandler);
            int fieldNumber = WMPFRequest.getNextFieldNumber(inputReader);
            // Runs while getNextFieldNumber returns a positive number; a field the populate call
            // rejects has its content read and discarded by wire type, so the reader stays aligned
            // on the next tag.
            while (fieldNumber > 0) {
                if (!super.populateBuilderWithField(inputReader, (WMPFRequest)this, fieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
                fieldNumber = WMPFRequest.getNextFieldNumber(inputReader);
            }
            return 0;
        }
        if (opCode == 3) {
            InputReader inputReader = (InputReader)objects[0];
            WMPFPushMsgRequest builder = (WMPFPushMsgRequest)objects[1];
            int fieldNumber = (Integer)objects[2];
            // Returning -1 signals that this message does not handle the field.
            if (fieldNumber != 1) {
                return -1;
            }
            LinkedList<byte[]> messages = inputReader.readMessages(fieldNumber);
            int count = messages.size();
            int index = 0;
            // Each occurrence of field 1 is parsed into a fresh base request and assigned in turn,
            // so when the field repeats, the last occurrence wins.
            while (index < count) {
                byte[] messageData = messages.get(index);
                WMPFBaseRequest baseRequestBuilder = new WMPFBaseRequest();
                boolean populated = true;
                InputReader innerReader = new InputReader(messageData, this.unknownTagHandler);
                while (populated) {
                    populated = baseRequestBuilder.populateBuilderWithField(innerReader, baseRequestBuilder, WMPFRequest.getNextFieldNumber(innerReader));
                }
                builder.baseRequest = baseRequestBuilder;
                ++index;
            }
            return 0;
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public WMPFPushMsgRequest() {
    }

    /**
     * A non-positive length leaves a default instance; an IOException while parsing is dropped,
     * keeping any fields filled before it.
     */
    protected WMPFPushMsgRequest(Parcel parcel) {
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
        // Starts empty so a failed encode writes length 0, which the reading constructor treats as
        // no payload.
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

    public static final Parcelable.Creator<WMPFPushMsgRequest> CREATOR = new Parcelable.Creator<WMPFPushMsgRequest>(){

        @Override
        public WMPFPushMsgRequest createFromParcel(Parcel parcel) {
            return new WMPFPushMsgRequest(parcel);
        }

        @Override
        public WMPFPushMsgRequest[] newArray(int size) {
            return new WMPFPushMsgRequest[size];
        }
    };

}
