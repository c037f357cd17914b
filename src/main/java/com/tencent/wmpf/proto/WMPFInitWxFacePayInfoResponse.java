/*
 * Encodes and decodes a protobuf-style reply containing only a required nested base response
 * (field 1), and sends it through Android Parcels as length-prefixed bytes. The op method branches
 * on opcode: 0 writes, 1 computes size, 2 parses a byte array, 3 handles one tag. Both writing and
 * whole-buffer parsing refuse a null baseResponse with UninitializedMessageException, but the size
 * branch just leaves it out.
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

public class WMPFInitWxFacePayInfoResponse extends WMPFResponse {

    @Override
    protected final int op(int opcode, Object... args) throws IOException {
        if (opcode == 0) {
            WMPFInitWxFacePayInfoResponse instance = this;

            OutputWriter output = (OutputWriter) args[0];


            // The base response is mandatory, so encoding throws before any byte is written for
            // it.
            if (instance.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (instance.baseResponse != null) {
                // The nested length precedes the nested fields, so computeSize and writeFields of
                // the base response must agree.
                output.writeMessage(1, instance.baseResponse.computeSize());
                instance.baseResponse.writeFields(output);
            }

            return 0;
        } else if (opcode == 1) {
            WMPFInitWxFacePayInfoResponse instance = this;


            int _totalSize_ = 0;

            // This branch never throws; a null base response makes the total 0.
            if (instance.baseResponse != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, instance.baseResponse.computeSize());
            }

            return _totalSize_;
        } else if (opcode == 2) {
            WMPFInitWxFacePayInfoResponse instance = this;
            byte[] argBuf = (byte[]) args[0];
            InputReader input = new InputReader(argBuf, unknownTagHandler);
            // Consumes tags until the next field number is zero or less, reading and discarding
            // the content of tags the base class rejects.
            for (int tag = WMPFResponse.getNextFieldNumber(input); tag > 0; tag = WMPFResponse.getNextFieldNumber(input)) {
                if (!super.populateBuilderWithField(input, this, tag)) {
                    input.getPreviousTagDataTypeAndReadContent();
                }
            }


            // Runs after the whole buffer is read, so any input without field 1, an empty one
            // included, is rejected.
            if (instance.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }


            return 0;
        } else if (opcode == 3) {
            InputReader input = (InputReader) args[0];
            WMPFInitWxFacePayInfoResponse builder = (WMPFInitWxFacePayInfoResponse) args[1];
            int tag = (Integer) args[2];

            switch (tag) {

                case 1 /* fieldNum = 1 */: {
                    // Every field-1 entry is parsed into its own WMPFBaseResponse, and the last
                    // one parsed is what remains.
                    LinkedList<byte[]> binaryDataLst = input.readMessages(tag);
                    int len = binaryDataLst.size();
                    for (int i = 0; i < len; i++) {
                        byte[] eachBinData = binaryDataLst.get(i);
                        WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
                        InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean boolBaseResponse = true;
                        // The nested reader is drained until populateBuilderWithField returns
                        // false.
                        while (boolBaseResponse) {
                            int tag0 = WMPFResponse.getNextFieldNumber(innerInputReader);
                            boolBaseResponse = builderBaseResponse.populateBuilderWithField(innerInputReader, builderBaseResponse, tag0);
                        }
                        builder.baseResponse = builderBaseResponse;

                    }


                }
                return 0;


                // Only tag 1 is handled here; any other tag gives -1.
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
        // Left empty if toByteArray throws, as with a null baseResponse, so the reply is parcelled
        // with length 0.
        byte[] buf = new byte[0];
        try {
            buf = toByteArray();
        } catch (IOException e) {
        }
        // The leading length lets the constructor size the buffer exactly as readByteArray
        // requires.
        dest.writeInt(buf.length);
        if (buf.length > 0) {
            dest.writeByteArray(buf);
        }
    }

    /**
     * Static CREATOR through which Android unparcels this reply, delegating to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<WMPFInitWxFacePayInfoResponse> CREATOR = new Parcelable.Creator<WMPFInitWxFacePayInfoResponse>() {
        @Override
        public WMPFInitWxFacePayInfoResponse createFromParcel(Parcel in) {
            return new WMPFInitWxFacePayInfoResponse(in);
        }

        @Override
        public WMPFInitWxFacePayInfoResponse[] newArray(int size) {
            return new WMPFInitWxFacePayInfoResponse[size];
        }
    };

    public WMPFInitWxFacePayInfoResponse() {

    }

    protected WMPFInitWxFacePayInfoResponse(Parcel in) {
        int bufferLen = in.readInt();
        // Zero or less leaves baseResponse null on the receiving side.
        if (bufferLen > 0) {
            byte[] buffer = new byte[bufferLen];
            in.readByteArray(buffer);
            // An IOException from parseFrom is dropped and the instance is returned anyway.
            try {
                this.parseFrom(buffer);
            } catch (IOException e) {
            }
        }
    }

}
