/*
 * Encodes and decodes a protobuf message holding a required nested base response (field 1), an
 * optional push token string (field 2) and an int expiry (field 3), and carries it across an
 * Android Parcel as those bytes. op dispatches on opCode. The size branch has to match the write
 * branch field for field. Only the base response is enforced, both when writing and after parsing.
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

public class WMPFPushTokenResponse
extends WMPFResponse {
    /**
     * Defaults to the empty string, so field 2 is written unless the token is set to null.
     */
    public String pushToken = "";
    /**
     * Has no presence check: it is always written and counted, even when it is 0.
     */
    public int expireTimestamp;

    /*
     * opCode 0: write fields, 1: compute size, 2: parse from bytes, 3: populate a single field.
     */
    @Override
    protected final int op(int opCode, Object ... objects) throws IOException {
        if (opCode == 0) {
            OutputWriter writer = (OutputWriter)objects[0];
            // Thrown before any output, so a missing base response leaves the writer untouched.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (this.baseResponse != null) {
                writer.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(writer);
            }
            if (this.pushToken != null) {
                writer.writeString(2, this.pushToken);
            }
            // Written unconditionally, so an unset expiry still costs bytes: for the value 0, one
            // tag byte plus one varint byte.
            writer.writeInteger(3, this.expireTimestamp);
            return 0;
        }
        if (opCode == 1) {
            int totalSize = 0;
            if (this.baseResponse != null) {
                totalSize += ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
            }
            if (this.pushToken != null) {
                totalSize += ComputeSizeUtil.computeStringSize(2, this.pushToken);
            }
            // Counted unconditionally, matching opCode 0; e.g. 300 needs a two-byte varint, so
            // this adds 1 + 2 = 3.
            totalSize += ComputeSizeUtil.computeIntegerSize(3, this.expireTimestamp);
            return totalSize;
        }
        if (opCode == 2) {
            byte[] data = (byte[])objects[0];
            InputReader inputReader = new InputReader(data, this.unknownTagHandler);
            int fieldNumber = WMPFResponse.getNextFieldNumber(inputReader);
            // Iterates while getNextFieldNumber returns a positive number; unrecognized fields are
            // read and discarded to keep the reader aligned.
            while (fieldNumber > 0) {
                if (!super.populateBuilderWithField(inputReader, (WMPFResponse)this, fieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
                fieldNumber = WMPFResponse.getNextFieldNumber(inputReader);
            }
            // Checked only after the loop, because field 1 may appear anywhere in the buffer;
            // fields 2 and 3 keep their defaults if absent.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        }
        if (opCode == 3) {
            InputReader inputReader = (InputReader)objects[0];
            WMPFPushTokenResponse builder = (WMPFPushTokenResponse)objects[1];
            int fieldNumber = (Integer)objects[2];
            switch (fieldNumber) {
                default: {
                    return -1;
                }
                case 3: {
                    // A repeated field 3 overwrites earlier values, so the last one read is kept.
                    builder.expireTimestamp = inputReader.readInteger(fieldNumber);
                    break;
                }
                case 2: {
                    builder.pushToken = inputReader.readString(fieldNumber);
                    break;
                }
                case 1: {
                    LinkedList<byte[]> messages = inputReader.readMessages(fieldNumber);
                    int count = messages.size();
                    int index = 0;
                    // Every occurrence of field 1 is parsed into a new base response and
                    // overwrites the last, leaving the final occurrence.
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

    public WMPFPushTokenResponse() {
    }

    /**
     * A non-positive length leaves the defaults in place; a parse IOException is dropped, keeping
     * any fields already set.
     */
    protected WMPFPushTokenResponse(Parcel parcel) {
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
        // An encode failure keeps this empty array, so the prefix is 0 and the reading constructor
        // skips parsing.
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

    public static final Parcelable.Creator<WMPFPushTokenResponse> CREATOR = new Parcelable.Creator<WMPFPushTokenResponse>(){

        @Override
        public WMPFPushTokenResponse createFromParcel(Parcel parcel) {
            return new WMPFPushTokenResponse(parcel);
        }

        @Override
        public WMPFPushTokenResponse[] newArray(int size) {
            return new WMPFPushTokenResponse[size];
        }
    };

}
