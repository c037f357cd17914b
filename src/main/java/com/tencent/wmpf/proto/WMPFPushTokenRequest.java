/*
 * Encodes and decodes a protobuf message with an optional nested base request (field 1) and a
 * required string app id (field 2), and moves it across an Android Parcel as those bytes. op
 * dispatches on opCode. The write and parse branches both reject a missing app id, while the base
 * request is emitted only when present. The Parcel constructor and writeToParcel use an int length
 * followed by the encoded bytes.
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

public class WMPFPushTokenRequest
extends WMPFRequest {
    /**
     * Has no default, so a new instance fails the write-time check until appId is assigned.
     */
    public String appId;

    /*
     * opCode 0: write fields, 1: compute size, 2: parse from bytes, 3: populate a single field.
     */
    @Override
    protected final int op(int opCode, Object ... objects) throws IOException {
        if (opCode == 0) {
            OutputWriter writer = (OutputWriter)objects[0];
            // Only appId is enforced; the check runs before any bytes are written.
            if (this.appId == null) {
                throw new UninitializedMessageException("Not all required fields were included: appId");
            }
            // Written as a length-delimited message: its computed size first, then its fields.
            if (this.baseRequest != null) {
                writer.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(writer);
            }
            if (this.appId != null) {
                writer.writeString(2, this.appId);
            }
            return 0;
        }
        if (opCode == 1) {
            // Must equal what opCode 0 writes; e.g. appId "wx1" adds 1 tag byte + 1 length byte +
            // 3 bytes = 5.
            int totalSize = 0;
            if (this.baseRequest != null) {
                totalSize += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }
            if (this.appId != null) {
                totalSize += ComputeSizeUtil.computeStringSize(2, this.appId);
            }
            return totalSize;
        }
        if (opCode == 2) {
            byte[] data = (byte[])objects[0];
            InputReader inputReader = new InputReader(data, this.unknownTagHandler);
            int fieldNumber = WMPFRequest.getNextFieldNumber(inputReader);
            // Loops while getNextFieldNumber returns a positive field number; a field the populate
            // call rejects is consumed by its wire type so parsing can continue.
            while (fieldNumber > 0) {
                if (!super.populateBuilderWithField(inputReader, (WMPFRequest)this, fieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
                fieldNumber = WMPFRequest.getNextFieldNumber(inputReader);
            }
            // Checked after all fields are read because field 2 may appear anywhere in the buffer.
            if (this.appId == null) {
                throw new UninitializedMessageException("Not all required fields were included: appId");
            }
            return 0;
        }
        if (opCode == 3) {
            InputReader inputReader = (InputReader)objects[0];
            WMPFPushTokenRequest builder = (WMPFPushTokenRequest)objects[1];
            int fieldNumber = (Integer)objects[2];
            // Returns -1 for any field other than 1 or 2 so the caller can skip it.
            switch (fieldNumber) {
                default: {
                    return -1;
                }
                case 2: {
                    builder.appId = inputReader.readString(fieldNumber);
                    break;
                }
                case 1: {
                    LinkedList<byte[]> messages = inputReader.readMessages(fieldNumber);
                    int count = messages.size();
                    int index = 0;
                    // Each occurrence of field 1 is parsed into its own base request, and the last
                    // one assigned remains.
                    while (index < count) {
                        byte[] messageData = messages.get(index);
                        WMPFBaseRequest baseRequestBuilder = new WMPFBaseRequest();
                        boolean populated = true;
                        InputReader innerReader = new InputReader(messageData, this.unknownTagHandler);
                        // The nested reader is consumed one field at a time until
                        // populateBuilderWithField returns false.
                        while (populated) {
                            populated = baseRequestBuilder.populateBuilderWithField(innerReader, baseRequestBuilder, WMPFRequest.getNextFieldNumber(innerReader));
                        }
                        builder.baseRequest = baseRequestBuilder;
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

    public WMPFPushTokenRequest() {
    }

    /**
     * Only a positive length triggers parsing; an IOException is dropped, so appId may remain null
     * afterwards.
     */
    protected WMPFPushTokenRequest(Parcel parcel) {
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
        // If encoding throws an IOException, the empty array makes the prefix 0 and the byte array
        // is skipped.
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

    public static final Parcelable.Creator<WMPFPushTokenRequest> CREATOR = new Parcelable.Creator<WMPFPushTokenRequest>(){

        @Override
        public WMPFPushTokenRequest createFromParcel(Parcel parcel) {
            return new WMPFPushTokenRequest(parcel);
        }

        @Override
        public WMPFPushTokenRequest[] newArray(int size) {
            return new WMPFPushTokenRequest[size];
        }
    };

}
