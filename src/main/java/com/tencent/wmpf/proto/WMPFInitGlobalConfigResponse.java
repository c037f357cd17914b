/*
 * Encodes and decodes a protobuf-style reply whose only field is a required nested base response
 * (field 1), and moves it through Android Parcels as a length-prefixed byte blob. The op method
 * selects by opcode: 0 writes, 1 sizes, 2 parses a byte array, 3 fills one tag. Writing and
 * whole-buffer parsing both throw UninitializedMessageException when baseResponse is null, while
 * sizing just counts zero for it.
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

public class WMPFInitGlobalConfigResponse extends WMPFResponse {

    @Override
    protected final int op(int opcode, Object... args) throws IOException {
        if (opcode == 0) {
            WMPFInitGlobalConfigResponse instance = this;

            OutputWriter output = (OutputWriter) args[0];


            // The base response is required: encoding stops here with an exception rather than
            // emitting a reply without it.
            if (instance.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (instance.baseResponse != null) {
                // Writes the nested length before its fields, which depends on computeSize
                // agreeing with writeFields.
                output.writeMessage(1, instance.baseResponse.computeSize());
                instance.baseResponse.writeFields(output);
            }

            return 0;
        } else if (opcode == 1) {
            WMPFInitGlobalConfigResponse instance = this;


            int _totalSize_ = 0;

            // Unlike opcode 0 this does not throw; a missing base response simply adds nothing,
            // giving a total of 0.
            if (instance.baseResponse != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, instance.baseResponse.computeSize());
            }

            return _totalSize_;
        } else if (opcode == 2) {
            WMPFInitGlobalConfigResponse instance = this;
            byte[] argBuf = (byte[]) args[0];
            InputReader input = new InputReader(argBuf, unknownTagHandler);
            // Tags are taken until getNextFieldNumber yields zero or less; tags the base class
            // rejects have their content read and dropped.
            for (int tag = WMPFResponse.getNextFieldNumber(input); tag > 0; tag = WMPFResponse.getNextFieldNumber(input)) {
                if (!super.populateBuilderWithField(input, this, tag)) {
                    input.getPreviousTagDataTypeAndReadContent();
                }
            }


            // Checked only after every tag is read, so an input lacking field 1, including an
            // empty buffer, fails here.
            if (instance.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }


            return 0;
        } else if (opcode == 3) {
            InputReader input = (InputReader) args[0];
            WMPFInitGlobalConfigResponse builder = (WMPFInitGlobalConfigResponse) args[1];
            int tag = (Integer) args[2];

            switch (tag) {

                case 1 /* fieldNum = 1 */: {
                    // All field-1 entries are parsed, each into a new WMPFBaseResponse, and the
                    // last one read is the one kept.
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


                // Field 1 is the only tag this type handles; every other tag gives -1.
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
        // Remains empty if toByteArray throws, which happens when baseResponse is null, so such a
        // reply is parcelled as length 0.
        byte[] buf = new byte[0];
        try {
            buf = toByteArray();
        } catch (IOException e) {
        }
        // The leading length lets the constructor allocate a buffer of the exact size
        // readByteArray expects.
        dest.writeInt(buf.length);
        if (buf.length > 0) {
            dest.writeByteArray(buf);
        }
    }

    /**
     * Static CREATOR that Android calls to rebuild the reply; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<WMPFInitGlobalConfigResponse> CREATOR = new Parcelable.Creator<WMPFInitGlobalConfigResponse>() {
        @Override
        public WMPFInitGlobalConfigResponse createFromParcel(Parcel in) {
            return new WMPFInitGlobalConfigResponse(in);
        }

        @Override
        public WMPFInitGlobalConfigResponse[] newArray(int size) {
            return new WMPFInitGlobalConfigResponse[size];
        }
    };

    public WMPFInitGlobalConfigResponse() {

    }

    protected WMPFInitGlobalConfigResponse(Parcel in) {
        int bufferLen = in.readInt();
        // A zero length leaves baseResponse null, so an unencodable reply arrives without its base
        // response.
        if (bufferLen > 0) {
            byte[] buffer = new byte[bufferLen];
            in.readByteArray(buffer);
            // The IOException from parseFrom is ignored and the instance is still returned.
            try {
                this.parseFrom(buffer);
            } catch (IOException e) {
            }
        }
    }

}
