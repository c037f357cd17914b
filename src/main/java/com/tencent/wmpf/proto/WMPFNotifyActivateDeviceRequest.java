/*
 * Encodes a request message whose single field is an optional nested WMPFBaseRequest under field
 * number 1, and passes it between processes as those bytes inside an Android Parcel. The op
 * override handles four operation codes: writing fields, computing encoded size, parsing a whole
 * byte array, and decoding one field by tag. Unlike the response types beside it, no field is
 * required: an instance with a null baseRequest writes nothing in op and parses without error.
 * writeToParcel and the Parcel constructor agree on a length int followed by the encoded bytes.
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
public class WMPFNotifyActivateDeviceRequest extends WMPFRequest {

    @Override
    protected final int op(int opType, Object... opArgs) throws java.io.IOException {
        final int OP_WRITE = 0;
        final int OP_GET_COMPUTED_SIZE = 1;
        final int OP_WRITE_BUILDER_FROM = 2;
        final int OP_POPULATE_BUILDER_WITH_FIELD = 3;

        // Returns 0 for a handled code and -1 for an unknown code or a tag this message does not
        // define.
        if (opType == OP_WRITE) {
            final OutputWriter output = (OutputWriter) opArgs[0];

            // baseRequest is optional here, so a null value just omits field 1 instead of
            // throwing.
            if (this.baseRequest != null) {
                // The nested size is written as a length prefix, then writeFields must emit
                // exactly that many bytes.
                output.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(output);
            }

            return 0;
        } else if (opType == OP_GET_COMPUTED_SIZE) {
            int _totalSize_ = 0;

            // Must count exactly what the write branch emits; with a null baseRequest the total is
            // 0.
            if (this.baseRequest != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }

            return _totalSize_;
        } else if (opType == OP_WRITE_BUILDER_FROM) {
            final byte[] data = (byte[]) opArgs[0];
            final InputReader input = new InputReader(data, unknownTagHandler);
            int tag = WMPFRequest.getNextFieldNumber(input);

            // Reads tags until getNextFieldNumber returns 0 or less; tags that
            // populateBuilderWithField rejects are read and discarded so the reader stays aligned,
            // and no required-field check follows.
            while (tag > 0) {
                if (!super.populateBuilderWithField(input, this, tag)) {
                    input.getPreviousTagDataTypeAndReadContent();
                }

                tag = WMPFRequest.getNextFieldNumber(input);
            }

            return 0;
        } else if (opType == OP_POPULATE_BUILDER_WITH_FIELD) {
            final InputReader input = (InputReader) opArgs[0];
            final WMPFNotifyActivateDeviceRequest builder = (WMPFNotifyActivateDeviceRequest) opArgs[1];
            final int tag = (Integer) opArgs[2];

            switch (tag) {
                case 1: {
                    // Each occurrence of tag 1 is decoded into a new WMPFBaseRequest and assigned
                    // in turn, so the last one in the input is kept.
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
        // An IOException from serialization leaves the buffer empty, so the Parcel then carries
        // only a 0 length.
        byte[] recycle_buffer = new byte[0];

        try {
            recycle_buffer = this.toByteArray();
        } catch (java.io.IOException e) {
            recycle_buffer = new byte[0];
        }

        // The byte array is written only for a positive length, which the Parcel constructor's len
        // > 0 check mirrors.
        parcel.writeInt(recycle_buffer.length);

        if (recycle_buffer.length > 0) {
            parcel.writeByteArray(recycle_buffer);
        }
    }

    public WMPFNotifyActivateDeviceRequest() {
    }

    /**
     * Sizes the array from the written length before readByteArray fills it; a parse IOException
     * is swallowed, leaving a constructed instance.
     */
    protected WMPFNotifyActivateDeviceRequest(Parcel parcel) {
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
     * Android calls this CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<WMPFNotifyActivateDeviceRequest> CREATOR = new Parcelable.Creator<WMPFNotifyActivateDeviceRequest>() {

        @Override
        public WMPFNotifyActivateDeviceRequest createFromParcel(Parcel in) {
            return new WMPFNotifyActivateDeviceRequest(in);
        }

        @Override
        public WMPFNotifyActivateDeviceRequest[] newArray(int length) {
            return (new WMPFNotifyActivateDeviceRequest[length]);
        }
    };

}
