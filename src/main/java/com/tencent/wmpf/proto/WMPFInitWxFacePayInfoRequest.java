/*
 * Encodes and decodes a protobuf-style message with an optional nested base request (field 1) and
 * a face-pay info string (field 2), and carries it through Android Parcels as serialized bytes.
 * The op method works by opcode: 0 writes present fields, 1 totals their encoded size, 2 parses a
 * byte array, and 3 applies one tag to a given instance. Null fields are skipped in both writing
 * and sizing, so the two branches must stay aligned.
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

public class WMPFInitWxFacePayInfoRequest extends WMPFRequest {
    /**
     * Field 2; null omits it from the encoding.
     */
    public String wxFacePayInfo;

    @Override
    protected final int op(int opcode, Object... args) throws IOException {
        if (opcode == 0) {
            com.tencent.wmpf.proto.WMPFInitWxFacePayInfoRequest instance = this;
            OutputWriter output = (OutputWriter) args[0];

            if (instance.baseRequest != null) {
                // The base request is written as its length and then its fields, so its
                // computeSize has to match its writeFields output.
                output.writeMessage(1, instance.baseRequest.computeSize());
                instance.baseRequest.writeFields(output);
            }


            if (instance.wxFacePayInfo != null) {
                output.writeString(2, instance.wxFacePayInfo);
            }

            return 0;
        } else if (opcode == 1) {
            com.tencent.wmpf.proto.WMPFInitWxFacePayInfoRequest instance = this;


            int _totalSize_ = 0;
            if (instance.baseRequest != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, instance.baseRequest.computeSize());
            }

            if (instance.wxFacePayInfo != null) {
                // A string costs its tag, a length varint and its UTF-8 bytes; "abc" in field 2
                // counts 1 + 1 + 3 = 5.
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, instance.wxFacePayInfo);
            }

            return _totalSize_;
        } else if (opcode == 2) {
            byte[] argBuf = (byte[]) args[0];
            InputReader input = new InputReader(argBuf, unknownTagHandler);
            // Reads tags until the returned field number is zero or less.
            for (int tag = WMPFRequest.getNextFieldNumber(input); tag > 0; tag = WMPFRequest.getNextFieldNumber(input)) {
                if (!super.populateBuilderWithField(input, this, tag)) {
                    // A tag the base class did not accept has its content read and thrown away so
                    // parsing continues past it.
                    input.getPreviousTagDataTypeAndReadContent();
                }
            }


            return 0;
        } else if (opcode == 3) {
            InputReader input = (InputReader) args[0];
            com.tencent.wmpf.proto.WMPFInitWxFacePayInfoRequest builder = (com.tencent.wmpf.proto.WMPFInitWxFacePayInfoRequest) args[1];
            int tag = (Integer) args[2];

            switch (tag) {

                case 1 /* fieldNum = 1 */: {
                    // Each field-1 block becomes a separate WMPFBaseRequest, and the assignment
                    // below replaces the earlier one, so the last block read wins.
                    LinkedList<byte[]> binaryDataLst = input.readMessages(tag);
                    int len = binaryDataLst.size();
                    for (int i = 0; i < len; i++) {
                        byte[] eachBinData = binaryDataLst.get(i);
                        WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
                        InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean boolBaseRequest = true;
                        // Passes nested tags in until populateBuilderWithField returns false.
                        while (boolBaseRequest) {
                            int tag0 = WMPFRequest.getNextFieldNumber(innerInputReader);
                            boolBaseRequest = builderBaseRequest.populateBuilderWithField(innerInputReader, builderBaseRequest, tag0);
                        }
                        builder.baseRequest = builderBaseRequest;

                    }


                }
                return 0;


                case 2 /* fieldNum = 2 */:
                    builder.wxFacePayInfo = input.readString(tag);

                    return 0;


                // Tags other than 1 and 2 give -1.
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
        // Kept empty when toByteArray throws, so the Parcel then gets length 0 and no array.
        byte[] buf = new byte[0];
        try {
            buf = toByteArray();
        } catch (IOException e) {
        }
        // Written ahead of the array so the constructor can allocate exactly the size
        // readByteArray checks.
        dest.writeInt(buf.length);
        if (buf.length > 0) {
            dest.writeByteArray(buf);
        }
    }

    /**
     * CREATOR is the static hook Android uses to unparcel this type; it calls the protected
     * constructor.
     */
    public static final Parcelable.Creator<WMPFInitWxFacePayInfoRequest> CREATOR = new Parcelable.Creator<WMPFInitWxFacePayInfoRequest>() {
        @Override
        public WMPFInitWxFacePayInfoRequest createFromParcel(Parcel in) {
            return new WMPFInitWxFacePayInfoRequest(in);
        }

        @Override
        public WMPFInitWxFacePayInfoRequest[] newArray(int size) {
            return new WMPFInitWxFacePayInfoRequest[size];
        }
    };

    public WMPFInitWxFacePayInfoRequest() {

    }

    protected WMPFInitWxFacePayInfoRequest(Parcel in) {
        int bufferLen = in.readInt();
        // A length of zero or less leaves the fields at their defaults.
        if (bufferLen > 0) {
            byte[] buffer = new byte[bufferLen];
            in.readByteArray(buffer);
            // Any IOException from parseFrom is swallowed and the instance is still returned.
            try {
                this.parseFrom(buffer);
            } catch (IOException e) {
            }
        }
    }

}
