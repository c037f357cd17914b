/*
 * Carries an authorization-status reply as protobuf: a required nested baseResponse in field 1,
 * the isAuthorize flag in field 2 and an optional openId in field 3. The message moves across
 * processes as a length-prefixed byte array in a Parcel. Encoding and whole-buffer parsing both
 * throw UninitializedMessageException without baseResponse. The size branch counts whatever is
 * present and does not check.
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

public class WMPFAuthorizeStatusResponse extends WMPFResponse {
    /**
     * A primitive, so it is encoded on every write, and an absent field 2 decodes the same as an
     * explicit false.
     */
    public boolean    isAuthorize;
    public String     openId;

    // op 0: write fields, 1: compute size, 2: parse from bytes, 3: read a single field
    @Override
    protected final int op(final int op, final Object... args) throws IOException {
        if (op == 0) {
            final OutputWriter writer = (OutputWriter) args[0];
            // This check comes before any output, so the null guard right after it always passes.
            if (baseResponse == null) throw new UninitializedMessageException("Not all required fields were included: baseResponse");

            if (baseResponse != null) {
                writer.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(writer);
            }
            // Written with no guard. For example, a reply with isAuthorize false and openId null
            // encodes the base response plus two bytes for field 2.
            writer.writeBoolean(2, isAuthorize);
            if (openId != null) {
                writer.writeString(3, openId);
            }
        } else if (op == 1) {
            int _totalSize_ = 0;
            if (baseResponse != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }
            // This must stay unconditional to match the unconditional write of field 2.
            _totalSize_ += ComputeSizeUtil.computeBooleanSize(2, isAuthorize);
            if (openId != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(3, openId);
            }
            return _totalSize_;
        } else if (op == 2) {
            final byte[] _buffer_ = (byte[]) args[0];
            final InputReader _reader_ = new InputReader(_buffer_, unknownTagHandler);

            // Field numbers are consumed until getNextFieldNumber gives zero or less. Refused
            // fields go to getPreviousTagDataTypeAndReadContent instead of stopping the loop.
            for (int _tag_ = getNextFieldNumber(_reader_); _tag_ > 0; _tag_ = getNextFieldNumber(_reader_)) {
                if (!super.populateBuilderWithField(_reader_, this, _tag_)) {
                    _reader_.getPreviousTagDataTypeAndReadContent();
                }
            }

            // This check runs after the loop, so isAuthorize and openId may already be assigned
            // from the buffer when it throws.
            if (baseResponse == null) throw new UninitializedMessageException("Not all required fields were included: baseResponse");

        } else if (op == 3) {
            final InputReader reader = (InputReader) args[0];
            final WMPFAuthorizeStatusResponse builder = (WMPFAuthorizeStatusResponse) args[1];
            final int tag = (Integer) args[2];

            switch(tag) {
                case 1: {
                    // Each occurrence of field 1 is decoded into a new WMPFBaseResponse and
                    // replaces the earlier one, so the last occurrence is kept.
                    final LinkedList<byte[]> baseResponseLst = reader.readMessages(tag);

                    for (int i = 0, len = baseResponseLst.size(); i < len; ++i) {
                        final byte[] elem = baseResponseLst.get(i);
                        final WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();

                        boolean _bool_builderBaseResponse_ = true;

                        final InputReader _inputReader_ = new InputReader(elem, unknownTagHandler);
                        // Stops at the first field the nested type does not accept. Nothing after
                        // that field within the element is read.
                        while(_bool_builderBaseResponse_) {
                            final int _nextFieldNumber_ = getNextFieldNumber(_inputReader_);
                            _bool_builderBaseResponse_ = builderBaseResponse.populateBuilderWithField(_inputReader_, builderBaseResponse, _nextFieldNumber_);
                        }
                        builder.baseResponse = builderBaseResponse;
                    }
                    break;
                }
                case 2: {
                    builder.isAuthorize = reader.readBoolean(tag);
                    break;
                }
                case 3: {
                    builder.openId = reader.readString(tag);
                    break;
                }
                default:
                    // An unmapped field number yields -1, and the caller decides what to do with
                    // the field.
                    return -1;
            }
        } else {
            return -1;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // If encoding throws IOException, this empty array is kept and only a zero length is
        // written.
        byte[] parcels = new byte[0];
        try {
            parcels = toByteArray();
        } catch (IOException exception) {
        }

        dest.writeInt(parcels.length);
        // The int before the array tells the reader how large an array to allocate. readByteArray
        // needs a destination of exactly the length writeByteArray stored.
        if (parcels.length > 0) {
            dest.writeByteArray(parcels);
        }
    }

    public static final Parcelable.Creator<WMPFAuthorizeStatusResponse> CREATOR = new Parcelable.Creator<WMPFAuthorizeStatusResponse>() {
        @Override
        public WMPFAuthorizeStatusResponse createFromParcel(final Parcel source) {
            return new WMPFAuthorizeStatusResponse(source);
        }

        @Override
        public WMPFAuthorizeStatusResponse[] newArray(final int size) {
            return new WMPFAuthorizeStatusResponse[size];
        }
    };

    public WMPFAuthorizeStatusResponse() {
        super();
    }

    protected WMPFAuthorizeStatusResponse(final Parcel source) {
        super();
        int len = source.readInt();
        // With a non-positive length, nothing is parsed and isAuthorize stays false and openId
        // null.
        if (len > 0) {
            final byte[] parcels = new byte[len];
            source.readByteArray(parcels);
            try {
                this.parseFrom(parcels);
            } catch (IOException exception) {
            }
        }
    }
}
