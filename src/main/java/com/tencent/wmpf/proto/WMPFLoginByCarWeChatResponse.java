/*
 * Encodes a response message whose only field is a nested WMPFBaseResponse under field number 1,
 * and carries it across Android Parcels as those encoded bytes. The op override handles four
 * operation codes: writing fields, computing their encoded size, parsing a whole byte array, and
 * decoding a single field by tag. writeToParcel and the Parcel constructor put a length int before
 * the encoded bytes, so both sides must keep that layout. baseResponse is required: writing, or
 * parsing a full array, throws UninitializedMessageException when it is absent.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

@SuppressWarnings("all")
public class WMPFLoginByCarWeChatResponse extends WMPFResponse {

    /**
     * Returns 0 when the operation code is handled, and -1 for an unknown code or for a field tag
     * this message does not define.
     */
    @Override
    protected final int op(int opType, Object... opArgs) throws java.io.IOException {
        final int OP_WRITE = 0;
        final int OP_GET_COMPUTED_SIZE = 1;
        final int OP_WRITE_BUILDER_FROM = 2;
        final int OP_POPULATE_BUILDER_WITH_FIELD = 3;

        if (opType == OP_WRITE) {
            final OutputWriter output = (OutputWriter) opArgs[0];

            // The required-field check runs before anything is written, so a message without
            // baseResponse fails with no bytes of it sent to the output.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }

            if (this.baseResponse != null) {
                // The nested message is length-delimited: its size goes out first, then
                // writeFields must emit exactly that many bytes, so computeSize and writeFields
                // have to agree.
                output.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(output);
            }

            return 0;
        } else if (opType == OP_GET_COMPUTED_SIZE) {
            int _totalSize_ = 0;

            // Sizing does not enforce the required field; a missing baseResponse adds 0 bytes
            // here, and the error only appears on write or parse.
            if (this.baseResponse != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
            }

            return _totalSize_;
        } else if (opType == OP_WRITE_BUILDER_FROM) {
            final byte[] data = (byte[]) opArgs[0];
            final InputReader input = new InputReader(data, unknownTagHandler);
            int tag = WMPFResponse.getNextFieldNumber(input);

            // Reads tags until getNextFieldNumber returns 0 or less; a tag that
            // populateBuilderWithField rejects has its content read and discarded so the reader
            // lands on the next tag.
            while (tag > 0) {
                if (!super.populateBuilderWithField(input, this, tag)) {
                    input.getPreviousTagDataTypeAndReadContent();
                }

                tag = WMPFResponse.getNextFieldNumber(input);
            }

            // Checked only after the loop, so field order in the input does not matter, but input
            // with no field 1 is rejected even if other tags were read.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }

            return 0;
        } else if (opType == OP_POPULATE_BUILDER_WITH_FIELD) {
            final InputReader input = (InputReader) opArgs[0];
            final WMPFLoginByCarWeChatResponse builder = (WMPFLoginByCarWeChatResponse) opArgs[1];
            final int tag = (Integer) opArgs[2];

            switch (tag) {
                case 1: {
                    // readMessages returns every occurrence of tag 1 as raw bytes; each is decoded
                    // into a fresh WMPFBaseResponse and assigned in turn, so with two occurrences
                    // the second one is kept.
                    final LinkedList<byte[]> baseResponseLst = input.readMessages(tag);
                    final int len = baseResponseLst.size();

                    for (int i = 0; i < len; i++) {
                        final byte[] eachBinData = baseResponseLst.get(i);
                        final WMPFBaseResponse eachValue = new WMPFBaseResponse();
                        final InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean boolA = true;
                        int tagA = 0;

                        // Decodes inner fields until populateBuilderWithField returns false for
                        // the nested reader.
                        while (boolA) {
                            tagA = WMPFResponse.getNextFieldNumber(innerInputReader);
                            boolA = eachValue.populateBuilderWithField(innerInputReader, eachValue, tagA);
                        }

                        builder.baseResponse = eachValue;
                    }

                    return 0;
                }
            }

            return -1;
        }

        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // If serialization throws IOException the buffer stays empty, so only a 0 length reaches
        // the Parcel and the receiving side leaves every field unset.
        byte[] recycle_buffer = new byte[0];

        try {
            recycle_buffer = this.toByteArray();
        } catch (java.io.IOException e) {
            recycle_buffer = new byte[0];
        }

        // The length is always written so the reader knows whether an array follows; the array
        // itself goes out only for a positive length, matching the len > 0 check in the Parcel
        // constructor.
        parcel.writeInt(recycle_buffer.length);

        if (recycle_buffer.length > 0) {
            parcel.writeByteArray(recycle_buffer);
        }
    }

    public WMPFLoginByCarWeChatResponse() {
    }

    /**
     * Mirrors writeToParcel: the array is sized from the written length before readByteArray fills
     * it, and a parse IOException is swallowed, so unmarshalling still yields an instance.
     */
    protected WMPFLoginByCarWeChatResponse(Parcel parcel) {
        int len = parcel.readInt();

        if (len > 0) {
            byte[] recycle_buffer = new byte[len];
            parcel.readByteArray(recycle_buffer);

            try {
                this.parseFrom(recycle_buffer);
            } catch (java.io.IOException e) {
            }
        }
    }

    /**
     * Android calls this CREATOR to rebuild instances from a Parcel through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<WMPFLoginByCarWeChatResponse> CREATOR = new Parcelable.Creator<WMPFLoginByCarWeChatResponse>() {

        @Override
        public WMPFLoginByCarWeChatResponse createFromParcel(Parcel in) {
            return new WMPFLoginByCarWeChatResponse(in);
        }

        @Override
        public WMPFLoginByCarWeChatResponse[] newArray(int length) {
            return (new WMPFLoginByCarWeChatResponse[length]);
        }
    };
}
