/*
 * Encodes a background-music status response: a required nested WMPFBaseResponse (field 1), an
 * optional song name (field 2), and three scalars for position, duration and pause state (fields 3
 * to 5). The op override dispatches on four operation codes to write fields, compute the encoded
 * size, parse a whole byte array, or decode a single field by tag. The write and size branches
 * must cover the same fields under the same rules so that length prefixes match the bytes emitted.
 * For Android IPC, writeToParcel and the Parcel constructor move the encoded bytes behind a length
 * int.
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
public class WMPFManageBackgroundMusicResponse extends WMPFResponse {

    @Override
    protected final int op(int opType, Object... opArgs) throws java.io.IOException {
        final int OP_WRITE = 0;
        final int OP_GET_COMPUTED_SIZE = 1;
        final int OP_WRITE_BUILDER_FROM = 2;
        final int OP_POPULATE_BUILDER_WITH_FIELD = 3;

        if (opType == OP_WRITE) {
            final OutputWriter output = (OutputWriter) opArgs[0];

            // A missing baseResponse throws before any field is written, so no partial message
            // reaches the output.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }

            if (this.baseResponse != null) {
                // The nested size is written as a length prefix ahead of its fields, so
                // computeSize must match what writeFields emits.
                output.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(output);
            }

            // songName is skipped when null, so a reader leaves its own songName at whatever it
            // already holds.
            if (this.songName != null) {
                output.writeString(2, this.songName);
            }

            // The three scalars are written unconditionally: currentPos 0, totalDuration 0 and
            // pause false still put their tags and values into the output.
            output.writeInteger(3, this.currentPos);
            output.writeInteger(4, this.totalDuration);
            output.writeBoolean(5, this.pause);

            return 0;
        } else if (opType == OP_GET_COMPUTED_SIZE) {
            int _totalSize_ = 0;

            // Each term here mirrors one branch of the write path; adding a field to one branch
            // without the other makes computed sizes disagree with the bytes written.
            if (this.baseResponse != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
            }

            if (this.songName != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, this.songName);
            }

            _totalSize_ += ComputeSizeUtil.computeIntegerSize(3, this.currentPos);
            _totalSize_ += ComputeSizeUtil.computeIntegerSize(4, this.totalDuration);
            _totalSize_ += ComputeSizeUtil.computeBooleanSize(5, this.pause);

            return _totalSize_;
        } else if (opType == OP_WRITE_BUILDER_FROM) {
            final byte[] data = (byte[]) opArgs[0];
            final InputReader input = new InputReader(data, unknownTagHandler);
            int tag = WMPFResponse.getNextFieldNumber(input);

            // Loops until getNextFieldNumber returns 0 or less; a tag that
            // populateBuilderWithField does not take is read and dropped so decoding continues
            // past fields unknown to this message.
            while (tag > 0) {
                if (!super.populateBuilderWithField(input, this, tag)) {
                    input.getPreviousTagDataTypeAndReadContent();
                }

                tag = WMPFResponse.getNextFieldNumber(input);
            }

            // The required check comes after all tags are consumed, so input lacking field 1 fails
            // even when fields 2 to 5 decoded.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }

            return 0;
        } else if (opType == OP_POPULATE_BUILDER_WITH_FIELD) {
            final InputReader input = (InputReader) opArgs[0];
            final WMPFManageBackgroundMusicResponse builder = (WMPFManageBackgroundMusicResponse) opArgs[1];
            final int tag = (Integer) opArgs[2];

            switch (tag) {
                case 1: {
                    // Every occurrence of tag 1 is decoded into its own WMPFBaseResponse and
                    // assigned in turn, so the last occurrence in the input wins.
                    final LinkedList<byte[]> baseResponseLst = input.readMessages(tag);
                    final int len = baseResponseLst.size();

                    for (int i = 0; i < len; i++) {
                        final byte[] eachBinData = baseResponseLst.get(i);
                        final WMPFBaseResponse eachValue = new WMPFBaseResponse();
                        final InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean boolA = true;
                        int tagA = 0;

                        // Reads nested fields until populateBuilderWithField reports a tag it does
                        // not take.
                        while (boolA) {
                            tagA = WMPFResponse.getNextFieldNumber(innerInputReader);
                            boolA = eachValue.populateBuilderWithField(innerInputReader, eachValue, tagA);
                        }

                        builder.baseResponse = eachValue;
                    }

                    return 0;
                }
                case 2: {
                    // A repeated scalar or string tag overwrites the earlier value, so the last
                    // occurrence in the input is kept.
                    builder.songName = input.readString(tag);
                    return 0;
                }
                case 3: {
                    builder.currentPos = input.readInteger(tag);
                    return 0;
                }
                case 4: {
                    builder.totalDuration = input.readInteger(tag);
                    return 0;
                }
                case 5: {
                    builder.pause = input.readBoolean(tag);
                    return 0;
                }
            }

            // Tags other than 1 to 5 return -1.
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
        // On IOException the buffer stays empty and only a 0 length is written.
        byte[] recycle_buffer = new byte[0];

        try {
            recycle_buffer = this.toByteArray();
        } catch (java.io.IOException e) {
            recycle_buffer = new byte[0];
        }

        // The length always precedes the bytes, and the bytes follow only when the length is
        // positive, matching the len > 0 check in the Parcel constructor.
        parcel.writeInt(recycle_buffer.length);

        if (recycle_buffer.length > 0) {
            parcel.writeByteArray(recycle_buffer);
        }
    }

    public WMPFManageBackgroundMusicResponse() {
    }

    /**
     * Reads the length first and the byte array only when it is positive; a parse IOException is
     * swallowed, so unmarshalling never fails here.
     */
    protected WMPFManageBackgroundMusicResponse(Parcel parcel) {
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
    public static final Parcelable.Creator<WMPFManageBackgroundMusicResponse> CREATOR = new Parcelable.Creator<WMPFManageBackgroundMusicResponse>() {

        @Override
        public WMPFManageBackgroundMusicResponse createFromParcel(Parcel in) {
            return new WMPFManageBackgroundMusicResponse(in);
        }

        @Override
        public WMPFManageBackgroundMusicResponse[] newArray(int length) {
            return (new WMPFManageBackgroundMusicResponse[length]);
        }
    };

    /**
     * Optional; null means field 2 is absent from the encoding.
     */
    public String songName;
    /**
     * Always encoded, so a 0 value still goes over the wire.
     */
    public int currentPos;
    public int totalDuration;
    public boolean pause;
}
