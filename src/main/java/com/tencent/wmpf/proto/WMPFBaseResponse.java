/*
 * Holds a response status (error code, message, error type and request timestamp), encoded as a
 * protobuf message and carried between Android processes in a Parcel. op is the codec: code 0
 * writes the fields, 1 returns their encoded size, 2 parses a whole byte array into this object, 3
 * stores one tagged field into a given target, and any other code returns -1. writeToParcel stores
 * an int length and then the encoded bytes, and the Parcel constructor reads them back in that
 * order.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mm.protobuf.BaseProtoBuf;

import java.io.IOException;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFBaseResponse extends BaseProtoBuf implements Parcelable {
    public static final Parcelable.Creator<WMPFBaseResponse> CREATOR = new Parcelable.Creator<WMPFBaseResponse>() {
        public WMPFBaseResponse createFromParcel(Parcel parcel) {
            return new WMPFBaseResponse(parcel);
        }

        public WMPFBaseResponse[] newArray(int i) {
            return new WMPFBaseResponse[i];
        }
    };
    public int errCode;
    public String errMsg;
    public int errType;
    /**
     * Defaults to -1 rather than 0. Because field 6 is always written, a default object still
     * carries it, and as a protobuf int64 the value -1 takes ten varint bytes.
     */
    public long reqTimestamp = -1;

    protected final int op(int op, Object... objs) throws IOException {
        if (op == 0) {
            OutputWriter outputWriter = (OutputWriter) objs[0];
            outputWriter.writeInteger(1, this.errCode);
            // errMsg is left out when null, so parsing gives null back. The int fields and the
            // long are written even when they are 0.
            if (this.errMsg != null) {
                outputWriter.writeString(2, this.errMsg);
            }
            outputWriter.writeInteger(3, this.errType);
            outputWriter.writeLong(6, this.reqTimestamp);
            return 0;
        } else if (op == 1) {
            int totalSize;
            // This must match what code 0 writes. Worked for a default object: field 1 holding 0
            // takes 2 bytes and field 3 takes 2 bytes. Field 6 holding -1 takes 1 tag byte plus 10
            // varint bytes. The total is 15.
            totalSize = (0 + ComputeSizeUtil.computeIntegerSize(1, this.errCode)) + 0;
            if (this.errMsg != null) {
                totalSize += ComputeSizeUtil.computeStringSize(2, this.errMsg);
            }
            return (totalSize + ComputeSizeUtil.computeIntegerSize(3, this.errType)) + ComputeSizeUtil.computeLongSize(6, this.reqTimestamp);
        } else if (op == 2) {
            InputReader inputReader = new InputReader((byte[]) objs[0], unknownTagHandler);
            // Reads tags until getNextFieldNumber returns zero or less. A field that
            // populateBuilderWithField does not accept, such as 4 or 5, goes to
            // getPreviousTagDataTypeAndReadContent before the next tag is read.
            for (int nextFieldNumber = BaseProtoBuf.getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = BaseProtoBuf.getNextFieldNumber(inputReader)) {
                if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            return 0;
        } else if (op != 3) {
            return -1;
        } else {
            InputReader reader = (InputReader) objs[0];
            WMPFBaseResponse builder = (WMPFBaseResponse) objs[1];
            int fieldNumber = ((Integer) objs[2]).intValue();
            switch (fieldNumber) {
                case 1:
                    builder.errCode = reader.readInteger(fieldNumber);
                    return 0;
                case 2:
                    builder.errMsg = reader.readString(fieldNumber);
                    return 0;
                case 3:
                    builder.errType = reader.readInteger(fieldNumber);
                    return 0;
                default:
                    // Past field 3, only number 6 is stored. Any other number returns -1.
                    if (fieldNumber != 6) {
                        return -1;
                    }
                    builder.reqTimestamp = reader.readLong(fieldNumber);
                    return 0;
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        byte[] buffer = new byte[0];
        try {
            buffer = toByteArray();
        } catch (IOException e) {
        }
        // The separate length lets the constructor allocate an array of exactly that size, which
        // Parcel.readByteArray requires.
        parcel.writeInt(buffer.length);
        if (buffer.length > 0) {
            parcel.writeByteArray(buffer);
        }
    }

    public WMPFBaseResponse() {
    }

    protected WMPFBaseResponse(Parcel parcel) {
        int bufferLen = parcel.readInt();
        // A zero length means nothing else was written. All fields then keep their defaults, and
        // reqTimestamp stays -1.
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
