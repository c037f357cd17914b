/*
 * Encodes and decodes a protobuf-style message holding an optional nested base request (field 1),
 * two optional strings rawData and token (fields 2 and 3) and a boolean isNativeView (field 4),
 * and moves it through Android Parcels as serialized bytes. The op method switches on opcode: 0
 * writes, 1 sizes, 2 parses a byte array, 3 applies one tag. The strings and the base request are
 * skipped when null, but the boolean is always written, so writing and sizing must keep the same
 * set of fields.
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

public class WMPFLaunchWxaAppByQRCodeRequest extends WMPFRequest {
    /**
     * Field 2; null omits it from output and size.
     */
    public String rawData;

    /**
     * Field 3; null omits it from output and size.
     */
    public String token;

    /**
     * Field 4; a primitive, so it is always encoded, false included.
     */
    public boolean isNativeView;

    @Override
    protected final int op(int opcode, Object... args) throws IOException {
        if (opcode == 0) {
            com.tencent.wmpf.proto.WMPFLaunchWxaAppByQRCodeRequest instance = this;
            OutputWriter output = (OutputWriter) args[0];

            if (instance.baseRequest != null) {
                // The nested length is written before the nested fields, so the base request's
                // computeSize must match its writeFields.
                output.writeMessage(1, instance.baseRequest.computeSize());
                instance.baseRequest.writeFields(output);
            }


            if (instance.rawData != null) {
                output.writeString(2, instance.rawData);
            }

            if (instance.token != null) {
                output.writeString(3, instance.token);
            }

            // Written without a check; after a decode that lacked field 4 the value stays false
            // and is sent as false.
            output.writeBoolean(4, instance.isNativeView);

            return 0;
        } else if (opcode == 1) {
            com.tencent.wmpf.proto.WMPFLaunchWxaAppByQRCodeRequest instance = this;


            // Must count exactly the fields opcode 0 writes, including the unconditional boolean.
            int _totalSize_ = 0;
            if (instance.baseRequest != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, instance.baseRequest.computeSize());
            }

            if (instance.rawData != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, instance.rawData);
            }

            if (instance.token != null) {
                // A string costs its tag, a length varint and its UTF-8 bytes: token "abc" adds 1
                // + 1 + 3 = 5.
                _totalSize_ += ComputeSizeUtil.computeStringSize(3, instance.token);
            }

            // Always added: field 4 takes one tag byte and one value byte, so 2 bytes whether true
            // or false.
            _totalSize_ += ComputeSizeUtil.computeBooleanSize(4, instance.isNativeView);

            return _totalSize_;
        } else if (opcode == 2) {
            byte[] argBuf = (byte[]) args[0];
            InputReader input = new InputReader(argBuf, unknownTagHandler);
            // Reads tags until the next field number is zero or less; content of tags the base
            // class rejects is read and dropped.
            for (int tag = WMPFRequest.getNextFieldNumber(input); tag > 0; tag = WMPFRequest.getNextFieldNumber(input)) {
                if (!super.populateBuilderWithField(input, this, tag)) {
                    input.getPreviousTagDataTypeAndReadContent();
                }
            }


            return 0;
        } else if (opcode == 3) {
            InputReader input = (InputReader) args[0];
            com.tencent.wmpf.proto.WMPFLaunchWxaAppByQRCodeRequest builder = (com.tencent.wmpf.proto.WMPFLaunchWxaAppByQRCodeRequest) args[1];
            int tag = (Integer) args[2];

            switch (tag) {

                case 1 /* fieldNum = 1 */: {
                    // Each field-1 block is parsed into a new WMPFBaseRequest and assigned in
                    // turn, so the last block read is kept.
                    LinkedList<byte[]> binaryDataLst = input.readMessages(tag);
                    int len = binaryDataLst.size();
                    for (int i = 0; i < len; i++) {
                        byte[] eachBinData = binaryDataLst.get(i);
                        WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
                        InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean boolBaseRequest = true;
                        // Hands nested tags over until populateBuilderWithField returns false.
                        while (boolBaseRequest) {
                            int tag0 = WMPFRequest.getNextFieldNumber(innerInputReader);
                            boolBaseRequest = builderBaseRequest.populateBuilderWithField(innerInputReader, builderBaseRequest, tag0);
                        }
                        builder.baseRequest = builderBaseRequest;

                    }


                }
                return 0;

                case 2 /* fieldNum = 2 */:
                    builder.rawData = input.readString(tag);

                    return 0;

                case 3 /* fieldNum = 3 */:
                    builder.token = input.readString(tag);

                    return 0;

                case 4 /* fieldNum = 4 */:
                    builder.isNativeView = input.readBoolean(tag);

                    return 0;

                // Tags outside 1 to 4 give -1.
                default:
                    return -1;
            }
        }
        // invalid opcode
        return -1;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stays empty if toByteArray throws, so the Parcel gets length 0 and no array.
        byte[] buf = new byte[0];
        try {
            buf = toByteArray();
        } catch (IOException e) {
        }
        // The leading length lets the constructor allocate exactly what readByteArray expects.
        dest.writeInt(buf.length);
        if (buf.length > 0) {
            dest.writeByteArray(buf);
        }
    }

    /**
     * Android rebuilds the request through this static CREATOR, which passes the Parcel to the
     * protected constructor.
     */
    public static final Parcelable.Creator<com.tencent.wmpf.proto.WMPFLaunchWxaAppByQRCodeRequest> CREATOR = new Parcelable.Creator<com.tencent.wmpf.proto.WMPFLaunchWxaAppByQRCodeRequest>() {
        @Override
        public com.tencent.wmpf.proto.WMPFLaunchWxaAppByQRCodeRequest createFromParcel(Parcel in) {
            return new com.tencent.wmpf.proto.WMPFLaunchWxaAppByQRCodeRequest(in);
        }

        @Override
        public com.tencent.wmpf.proto.WMPFLaunchWxaAppByQRCodeRequest[] newArray(int size) {
            return new com.tencent.wmpf.proto.WMPFLaunchWxaAppByQRCodeRequest[size];
        }
    };

    public WMPFLaunchWxaAppByQRCodeRequest() {

    }

    protected WMPFLaunchWxaAppByQRCodeRequest(Parcel in) {
        int bufferLen = in.readInt();
        // Zero or less leaves all fields at their defaults: nulls and isNativeView false.
        if (bufferLen > 0) {
            byte[] buffer = new byte[bufferLen];
            in.readByteArray(buffer);
            // An IOException from parseFrom is swallowed and the instance is returned anyway.
            try {
                this.parseFrom(buffer);
            } catch (IOException e) {
            }
        }
    }

}
