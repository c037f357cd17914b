/*
 * Encodes a request that carries an optional nested WMPFBaseRequest (field 1) and an optional
 * appId string (field 2), and moves it through Android Parcels as its encoded bytes. The op
 * override handles four operation codes: writing fields, computing their encoded size, parsing a
 * whole byte array, and decoding one field by tag. Neither field is required, so an empty instance
 * writes nothing in op and parses without error. The write and size branches must skip the same
 * null fields so length prefixes stay correct.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;

import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

@SuppressWarnings("all")
public class WMPFPreloadRuntimeRequest extends WMPFRequest {

    @Override
    protected final int op(int opType, Object... opArgs) throws java.io.IOException {
        final int OP_WRITE = 0;
        final int OP_GET_COMPUTED_SIZE = 1;
        final int OP_WRITE_BUILDER_FROM = 2;
        final int OP_POPULATE_BUILDER_WITH_FIELD = 3;

        // Returns 0 for a handled code and -1 for an unknown code or a tag outside 1 and 2.
        if (opType == OP_WRITE) {
            final OutputWriter output = (OutputWriter) opArgs[0];

            if (this.baseRequest != null) {
                // The nested size goes out as a length prefix before writeFields, so computeSize
                // must match the bytes that follow.
                output.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(output);
            }

            // A null appId omits field 2 entirely; a receiver decoding this leaves its own appId
            // as it was.
            if (this.appId != null) {
                output.writeString(2, this.appId);
            }

            return 0;
        } else if (opType == OP_GET_COMPUTED_SIZE) {
            int _totalSize_ = 0;

            // Mirrors the write branch field by field; for example, with both fields null the
            // result is 0.
            if (this.baseRequest != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }

            if (this.appId != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, this.appId);
            }

            return _totalSize_;
        } else if (opType == OP_WRITE_BUILDER_FROM) {
            final byte[] data = (byte[]) opArgs[0];
            final InputReader input = new InputReader(data, unknownTagHandler);
            int tag = WMPFRequest.getNextFieldNumber(input);

            // Consumes tags until getNextFieldNumber returns 0 or less; a tag
            // populateBuilderWithField does not take is read and discarded so the next tag is
            // found, and nothing is checked afterward.
            while (tag > 0) {
                if (!super.populateBuilderWithField(input, this, tag)) {
                    input.getPreviousTagDataTypeAndReadContent();
                }

                tag = WMPFRequest.getNextFieldNumber(input);
            }

            return 0;
        } else if (opType == OP_POPULATE_BUILDER_WITH_FIELD) {
            final InputReader input = (InputReader) opArgs[0];
            final WMPFPreloadRuntimeRequest builder = (WMPFPreloadRuntimeRequest) opArgs[1];
            final int tag = (Integer) opArgs[2];

            switch (tag) {
                case 1: {
                    // Each occurrence of tag 1 becomes a new WMPFBaseRequest assigned in turn, so
                    // the last occurrence wins.
                    final LinkedList<byte[]> baseRequestLst = input.readMessages(tag);
                    final int len = baseRequestLst.size();

                    for (int i = 0; i < len; i++) {
                        final byte[] eachBinData = baseRequestLst.get(i);
                        final WMPFBaseRequest eachValue = new WMPFBaseRequest();
                        final InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean boolA = true;
                        int tagA = 0;

                        // Decodes nested fields until populateBuilderWithField returns false for
                        // the inner reader.
                        while (boolA) {
                            tagA = WMPFRequest.getNextFieldNumber(innerInputReader);
                            boolA = eachValue.populateBuilderWithField(innerInputReader, eachValue, tagA);
                        }

                        builder.baseRequest = eachValue;
                    }

                    return 0;
                }
                case 2: {
                    // A repeated tag 2 overwrites the earlier value, keeping the last string in
                    // the input.
                    builder.appId = input.readString(tag);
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
        // If serialization throws IOException the buffer stays empty, and only a 0 length is
        // written.
        byte[] recycle_buffer = new byte[0];

        try {
            recycle_buffer = this.toByteArray();
        } catch (java.io.IOException e) {
            recycle_buffer = new byte[0];
        }

        // The byte array follows the length only when it is positive, matching the len > 0 check
        // in the Parcel constructor.
        parcel.writeInt(recycle_buffer.length);

        if (recycle_buffer.length > 0) {
            parcel.writeByteArray(recycle_buffer);
        }
    }

    public WMPFPreloadRuntimeRequest() {
    }

    /**
     * Reads the length, then the bytes only when it is positive; a parse IOException is swallowed,
     * so unmarshalling still returns an instance.
     */
    protected WMPFPreloadRuntimeRequest(Parcel parcel) {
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
     * Android calls this CREATOR to unmarshal instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<WMPFPreloadRuntimeRequest> CREATOR = new Parcelable.Creator<WMPFPreloadRuntimeRequest>() {

        @Override
        public WMPFPreloadRuntimeRequest createFromParcel(Parcel in) {
            return new WMPFPreloadRuntimeRequest(in);
        }

        @Override
        public WMPFPreloadRuntimeRequest[] newArray(int length) {
            return (new WMPFPreloadRuntimeRequest[length]);
        }
    };

    /**
     * Optional; null means field 2 is not encoded.
     */
    public String appId;
}
