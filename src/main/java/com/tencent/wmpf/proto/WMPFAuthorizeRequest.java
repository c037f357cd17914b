/*
 * Carries an authorization request as a protobuf message that can also cross processes as a
 * Parcelable. The request holds an app id, runtime code, scope, ticket, the needOauthCode flag and
 * an optional nested base request. op dispatches on its first argument: it can encode the fields,
 * sum their encoded size, parse a whole buffer, or assign one field by number. writeToParcel and
 * the Parcel constructor wrap the encoded bytes with a length prefix. The write and size branches
 * must test the same null conditions, or the reported size would not match the bytes written.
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

public class WMPFAuthorizeRequest extends WMPFRequest {
    /**
     * Encoded as field 4. Field numbers, not declaration order, fix the wire layout, so
     * runtimeCode and ticket come before it.
     */
    public String     appId;
    public String     runtimeCode;
    public String     scope;
    /**
     * This flag has no null state, so it is encoded every time, and both an absent field 6 and an
     * explicit false decode to false.
     */
    public boolean    needOauthCode;
    public String     ticket;

    // op 0: write fields, 1: compute size, 2: parse from bytes, 3: read a single field
    @Override
    protected final int op(final int op, final Object... args) throws IOException {
        if (op == 0) {
            final OutputWriter writer = (OutputWriter) args[0];
            if (baseRequest != null) {
                // The nested message goes out as a length taken from computeSize, then its own
                // fields. computeSize must therefore agree exactly with what writeFields emits.
                writer.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(writer);
            }
            if (runtimeCode != null) {
                writer.writeString(2, runtimeCode);
            }
            if (ticket != null) {
                writer.writeString(3, ticket);
            }
            if (appId != null) {
                writer.writeString(4, appId);
            }
            if (scope != null) {
                writer.writeString(5, scope);
            }
            // The flag is written even when false. With every other field null, the message still
            // encodes to two bytes: one tag byte for field 6 as a varint and one value byte.
            writer.writeBoolean(6, needOauthCode);
        } else if (op == 1) {
            int _totalSize_ = 0;
            if (baseRequest != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            }
            if (runtimeCode != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, runtimeCode);
            }
            if (ticket != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(3, ticket);
            }
            if (appId != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(4, appId);
            }
            if (scope != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(5, scope);
            }
            // This is counted unconditionally to mirror the unconditional write above.
            _totalSize_ += ComputeSizeUtil.computeBooleanSize(6, needOauthCode);
            return _totalSize_;
        } else if (op == 2) {
            final byte[] _buffer_ = (byte[]) args[0];
            final InputReader _reader_ = new InputReader(_buffer_, unknownTagHandler);

            // Reads field numbers until getNextFieldNumber yields zero or less. A field that
            // populateBuilderWithField rejects is handed to getPreviousTagDataTypeAndReadContent
            // instead of ending the parse. This branch clears nothing, so fields missing from the
            // buffer keep their current values.
            for (int _tag_ = getNextFieldNumber(_reader_); _tag_ > 0; _tag_ = getNextFieldNumber(_reader_)) {
                if (!super.populateBuilderWithField(_reader_, this, _tag_)) {
                    _reader_.getPreviousTagDataTypeAndReadContent();
                }
            }

        } else if (op == 3) {
            final InputReader reader = (InputReader) args[0];
            final WMPFAuthorizeRequest builder = (WMPFAuthorizeRequest) args[1];
            final int tag = (Integer) args[2];

            switch(tag) {
                case 1: {
                    // readMessages returns every occurrence of field 1, and each one is parsed
                    // into a fresh WMPFBaseRequest and assigned in turn. When the field repeats,
                    // the last occurrence wins.
                    final LinkedList<byte[]> baseRequestLst = reader.readMessages(tag);

                    for (int i = 0, len = baseRequestLst.size(); i < len; ++i) {
                        final byte[] elem = baseRequestLst.get(i);
                        final WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();

                        boolean _bool_builderBaseRequest_ = true;

                        final InputReader _inputReader_ = new InputReader(elem, unknownTagHandler);
                        // Stops at the first field number the nested populateBuilderWithField
                        // refuses. Unlike the outer loop there is no skip step here, and
                        // WMPFBaseRequest's clientApplicationId check in its whole-buffer parse is
                        // not applied on this path.
                        while(_bool_builderBaseRequest_) {
                            final int _nextFieldNumber_ = getNextFieldNumber(_inputReader_);
                            _bool_builderBaseRequest_ = builderBaseRequest.populateBuilderWithField(_inputReader_, builderBaseRequest, _nextFieldNumber_);
                        }
                        builder.baseRequest = builderBaseRequest;
                    }
                    break;
                }
                case 2: {
                    builder.runtimeCode = reader.readString(tag);
                    break;
                }
                case 3: {
                    builder.ticket = reader.readString(tag);
                    break;
                }
                case 4: {
                    builder.appId = reader.readString(tag);
                    break;
                }
                case 5: {
                    builder.scope = reader.readString(tag);
                    break;
                }
                case 6: {
                    builder.needOauthCode = reader.readBoolean(tag);
                    break;
                }
                default:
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
        // Starts as an empty array, so an IOException from toByteArray still leaves a valid
        // zero-length payload. Only IOException is caught here.
        byte[] parcels = new byte[0];
        try {
            parcels = toByteArray();
        } catch (IOException exception) {
        }

        // The leading int lets the reader size its array before calling readByteArray, which needs
        // a destination of exactly the length writeByteArray recorded. A zero means no array
        // follows.
        dest.writeInt(parcels.length);
        if (parcels.length > 0) {
            dest.writeByteArray(parcels);
        }
    }

    public static final Parcelable.Creator<WMPFAuthorizeRequest> CREATOR = new Parcelable.Creator<WMPFAuthorizeRequest>() {
        @Override
        public WMPFAuthorizeRequest createFromParcel(final Parcel source) {
            return new WMPFAuthorizeRequest(source);
        }

        @Override
        public WMPFAuthorizeRequest[] newArray(final int size) {
            return new WMPFAuthorizeRequest[size];
        }
    };

    public WMPFAuthorizeRequest() {
        super();
    }

    protected WMPFAuthorizeRequest(final Parcel source) {
        super();
        // Reverses writeToParcel. A non-positive length reads nothing and leaves every field at
        // its default. A parse IOException is dropped, keeping whatever fields were assigned
        // before it.
        int len = source.readInt();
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
