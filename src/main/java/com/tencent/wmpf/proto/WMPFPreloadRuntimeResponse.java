/*
 * Encodes a response holding one required nested WMPFBaseResponse under field number 1, and
 * carries it across Android Parcels as those encoded bytes. The op override handles four operation
 * codes: writing fields, computing encoded size, parsing a whole byte array, and decoding one
 * field by tag. Writing, or parsing a full array, throws UninitializedMessageException when
 * baseResponse is absent, while computing the size does not check it. writeToParcel and the Parcel
 * constructor share a layout of a length int followed by the bytes.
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
public class WMPFPreloadRuntimeResponse extends WMPFResponse {

    /**
     * Returns 0 when the code is handled, and -1 for an unknown code or a tag other than 1.
     */
    @Override
    protected final int op(int opType, Object... opArgs) throws java.io.IOException {
        final int OP_WRITE = 0;
        final int OP_GET_COMPUTED_SIZE = 1;
        final int OP_WRITE_BUILDER_FROM = 2;
        final int OP_POPULATE_BUILDER_WITH_FIELD = 3;

        if (opType == OP_WRITE) {
            final OutputWriter output = (OutputWriter) opArgs[0];

            // The required-field check happens before output is touched, so a missing baseResponse
            // writes nothing before throwing.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }

            if (this.baseResponse != null) {
                // Field 1 is length-delimited: the computed size is written first, and writeFields
                // must produce exactly that many bytes.
                output.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(output);
            }

            return 0;
        } else if (opType == OP_GET_COMPUTED_SIZE) {
            int _totalSize_ = 0;

            // No required check here; a null baseResponse counts as 0 bytes.
            if (this.baseResponse != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
            }

            return _totalSize_;
        } else if (opType == OP_WRITE_BUILDER_FROM) {
            final byte[] data = (byte[]) opArgs[0];
            final InputReader input = new InputReader(data, unknownTagHandler);
            int tag = WMPFResponse.getNextFieldNumber(input);

            // Reads tags until getNextFieldNumber returns 0 or less; any tag
            // populateBuilderWithField rejects is read and dropped so decoding continues past it.
            while (tag > 0) {
                if (!super.populateBuilderWithField(input, this, tag)) {
                    input.getPreviousTagDataTypeAndReadContent();
                }

                tag = WMPFResponse.getNextFieldNumber(input);
            }

            // Runs after every tag is consumed, so field position does not matter, but input
            // without field 1 is rejected.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }

            return 0;
        } else if (opType == OP_POPULATE_BUILDER_WITH_FIELD) {
            final InputReader input = (InputReader) opArgs[0];
            final WMPFPreloadRuntimeResponse builder = (WMPFPreloadRuntimeResponse) opArgs[1];
            final int tag = (Integer) opArgs[2];

            switch (tag) {
                case 1: {
                    // All occurrences of tag 1 are decoded one by one into fresh WMPFBaseResponse
                    // objects, and each assignment replaces the last, leaving the final
                    // occurrence.
                    final LinkedList<byte[]> baseResponseLst = input.readMessages(tag);
                    final int len = baseResponseLst.size();

                    for (int i = 0; i < len; i++) {
                        final byte[] eachBinData = baseResponseLst.get(i);
                        final WMPFBaseResponse eachValue = new WMPFBaseResponse();
                        final InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean boolA = true;
                        int tagA = 0;

                        // Decodes nested fields until populateBuilderWithField returns false for
                        // the inner reader.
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
        // An IOException during serialization falls back to an empty buffer, so the Parcel carries
        // only a 0 length and the receiving side leaves every field unset.
        byte[] recycle_buffer = new byte[0];

        try {
            recycle_buffer = this.toByteArray();
        } catch (java.io.IOException e) {
            recycle_buffer = new byte[0];
        }

        // The length is always written; the bytes follow only when it is positive, matching the
        // reader's len > 0 check.
        parcel.writeInt(recycle_buffer.length);

        if (recycle_buffer.length > 0) {
            parcel.writeByteArray(recycle_buffer);
        }
    }

    public WMPFPreloadRuntimeResponse() {
    }

    /**
     * Allocates the array from the written length so readByteArray can fill it; a parse
     * IOException is swallowed instead of failing unmarshalling.
     */
    protected WMPFPreloadRuntimeResponse(Parcel parcel) {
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
     * Android calls this CREATOR to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<WMPFPreloadRuntimeResponse> CREATOR = new Parcelable.Creator<WMPFPreloadRuntimeResponse>() {

        @Override
        public WMPFPreloadRuntimeResponse createFromParcel(Parcel in) {
            return new WMPFPreloadRuntimeResponse(in);
        }

        @Override
        public WMPFPreloadRuntimeResponse[] newArray(int length) {
            return (new WMPFPreloadRuntimeResponse[length]);
        }
    };
}
