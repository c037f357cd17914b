/*
 * Encodes and decodes a protobuf-style message holding an optional nested base request (field 1)
 * and a JSON string (field 2), and passes it through Android Parcels as its own serialized bytes.
 * The op method dispatches on an opcode: 0 writes the set fields, 1 returns their encoded size, 2
 * parses a whole byte array, and 3 stores one already-read tag into a given instance. Opcodes 0
 * and 1 use the same null checks, so they must change together.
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

public class WMPFInitGlobalConfigRequest extends WMPFRequest {
    /**
     * Field 2; when null it is left out of both the output and the size.
     */
    public String globalConfigJson;

    @Override
    protected final int op(int opcode, Object... args) throws IOException {
        if (opcode == 0) {
            com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest instance = this;
            OutputWriter output = (OutputWriter) args[0];

            // The nested message goes out as its length and then its fields, so the base request's
            // computeSize must equal what its writeFields emits.
            if (instance.baseRequest != null) {
                output.writeMessage(1, instance.baseRequest.computeSize());
                instance.baseRequest.writeFields(output);
            }


            if (instance.globalConfigJson != null) {
                output.writeString(2, instance.globalConfigJson);
            }

            return 0;
        } else if (opcode == 1) {
            com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest instance = this;


            // Counts exactly what opcode 0 writes; a field counted but not written, or the
            // reverse, breaks any length built from this total.
            int _totalSize_ = 0;
            if (instance.baseRequest != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, instance.baseRequest.computeSize());
            }

            if (instance.globalConfigJson != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, instance.globalConfigJson);
            }

            return _totalSize_;
        } else if (opcode == 2) {
            byte[] argBuf = (byte[]) args[0];
            InputReader input = new InputReader(argBuf, unknownTagHandler);
            // Runs until getNextFieldNumber returns zero or less, which ends the buffer.
            for (int tag = WMPFRequest.getNextFieldNumber(input); tag > 0; tag = WMPFRequest.getNextFieldNumber(input)) {
                if (!super.populateBuilderWithField(input, this, tag)) {
                    // The base class did not accept this tag, so its content is read and dropped
                    // to move the reader past it.
                    input.getPreviousTagDataTypeAndReadContent();
                }
            }


            return 0;
        } else if (opcode == 3) {
            InputReader input = (InputReader) args[0];
            com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest builder = (com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest) args[1];
            int tag = (Integer) args[2];

            switch (tag) {

                case 1 /* fieldNum = 1 */: {
                    // Each field-1 occurrence is parsed into a fresh WMPFBaseRequest and assigned
                    // in turn, so with two occurrences the second one wins.
                    LinkedList<byte[]> binaryDataLst = input.readMessages(tag);
                    int len = binaryDataLst.size();
                    for (int i = 0; i < len; i++) {
                        byte[] eachBinData = binaryDataLst.get(i);
                        WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
                        InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean boolBaseRequest = true;
                        while (boolBaseRequest) {
                            int tag0 = WMPFRequest.getNextFieldNumber(innerInputReader);
                            boolBaseRequest = builderBaseRequest.populateBuilderWithField(innerInputReader, builderBaseRequest, tag0);
                        }
                        builder.baseRequest = builderBaseRequest;

                    }


                }
                return 0;

                case 2 /* fieldNum = 2 */:
                    builder.globalConfigJson = input.readString(tag);

                    return 0;

                // Any tag other than 1 or 2 gives -1.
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
        // Stays empty when toByteArray throws, so a failed encode is sent as length 0 with no
        // bytes.
        byte[] buf = new byte[0];
        try {
            buf = toByteArray();
        } catch (IOException e) {
        }
        // This length lets the reader allocate its buffer, since Parcel.readByteArray needs an
        // array of exactly the written size.
        dest.writeInt(buf.length);
        if (buf.length > 0) {
            dest.writeByteArray(buf);
        }
    }

    /**
     * Android rebuilds the object through this static CREATOR, which hands the Parcel to the
     * protected constructor.
     */
    public static final Parcelable.Creator<com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest> CREATOR = new Parcelable.Creator<com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest>() {
        @Override
        public com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest createFromParcel(Parcel in) {
            return new com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest(in);
        }

        @Override
        public com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest[] newArray(int size) {
            return new com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest[size];
        }
    };

    public WMPFInitGlobalConfigRequest() {

    }

    protected WMPFInitGlobalConfigRequest(Parcel in) {
        int bufferLen = in.readInt();
        // Zero or less, as written after a failed encode, leaves every field at its default.
        if (bufferLen > 0) {
            byte[] buffer = new byte[bufferLen];
            in.readByteArray(buffer);
            // A parse IOException is swallowed and the instance is returned anyway.
            try {
                this.parseFrom(buffer);
            } catch (IOException e) {
            }
        }
    }

}
