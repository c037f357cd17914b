/*
 * Represents a request that carries nothing but the optional baseRequest inherited from
 * WMPFRequest. It is encoded as protobuf field 1 and passed across processes through a Parcel.
 * When baseRequest is null, the size branch returns 0, and a zero-length encoding puts only the
 * int 0 into the parcel. Decoding fills baseRequest from field 1 and leaves it unset when the
 * field is absent.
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

public class WMPFAuthorizeStatusRequest extends WMPFRequest {

    // op 0: write fields, 1: compute size, 2: parse from bytes, 3: read a single field
    @Override
    protected final int op(final int op, final Object... args) throws IOException {
        if (op == 0) {
            final OutputWriter writer = (OutputWriter) args[0];
            // Field 1 is optional, so a request without it encodes to no bytes at all.
            if (baseRequest != null) {
                writer.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(writer);
            }
        } else if (op == 1) {
            int _totalSize_ = 0;
            if (baseRequest != null) {
                // The nested size is counted through computeMessageSize, which adds the tag and
                // length prefix to baseRequest's own computeSize. This matches the writeMessage
                // call above.
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            }
            return _totalSize_;
        } else if (op == 2) {
            final byte[] _buffer_ = (byte[]) args[0];
            final InputReader _reader_ = new InputReader(_buffer_, unknownTagHandler);

            // The single-field branch has no case for field numbers other than 1. Such fields
            // reach the skip call, so only the base request is kept from a buffer that holds more.
            for (int _tag_ = getNextFieldNumber(_reader_); _tag_ > 0; _tag_ = getNextFieldNumber(_reader_)) {
                if (!super.populateBuilderWithField(_reader_, this, _tag_)) {
                    _reader_.getPreviousTagDataTypeAndReadContent();
                }
            }

        } else if (op == 3) {
            final InputReader reader = (InputReader) args[0];
            final WMPFAuthorizeStatusRequest builder = (WMPFAuthorizeStatusRequest) args[1];
            final int tag = (Integer) args[2];

            switch(tag) {
                case 1: {
                    // Every occurrence of field 1 is parsed, and the assignment below runs once
                    // per occurrence, so the final one wins.
                    final LinkedList<byte[]> baseRequestLst = reader.readMessages(tag);

                    for (int i = 0, len = baseRequestLst.size(); i < len; ++i) {
                        final byte[] elem = baseRequestLst.get(i);
                        final WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();

                        boolean _bool_builderBaseRequest_ = true;

                        final InputReader _inputReader_ = new InputReader(elem, unknownTagHandler);
                        // Runs until the nested populateBuilderWithField returns false. No
                        // required-field check for WMPFBaseRequest happens here, so a base request
                        // without clientApplicationId is accepted.
                        while(_bool_builderBaseRequest_) {
                            final int _nextFieldNumber_ = getNextFieldNumber(_inputReader_);
                            _bool_builderBaseRequest_ = builderBaseRequest.populateBuilderWithField(_inputReader_, builderBaseRequest, _nextFieldNumber_);
                        }
                        builder.baseRequest = builderBaseRequest;
                    }
                    break;
                }
                default:
                    // Any field number other than 1 yields -1 rather than 0.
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
        // Stays empty if toByteArray throws IOException, so the parcel then carries just a zero
        // length.
        byte[] parcels = new byte[0];
        try {
            parcels = toByteArray();
        } catch (IOException exception) {
        }

        dest.writeInt(parcels.length);
        // When the encoding is empty, no array is written. The Parcel constructor reads an array
        // only for a positive length, which keeps the two sides aligned.
        if (parcels.length > 0) {
            dest.writeByteArray(parcels);
        }
    }

    public static final Parcelable.Creator<WMPFAuthorizeStatusRequest> CREATOR = new Parcelable.Creator<WMPFAuthorizeStatusRequest>() {
        @Override
        public WMPFAuthorizeStatusRequest createFromParcel(final Parcel source) {
            return new WMPFAuthorizeStatusRequest(source);
        }

        @Override
        public WMPFAuthorizeStatusRequest[] newArray(final int size) {
            return new WMPFAuthorizeStatusRequest[size];
        }
    };

    public WMPFAuthorizeStatusRequest() {
        super();
    }

    protected WMPFAuthorizeStatusRequest(final Parcel source) {
        super();
        int len = source.readInt();
        // A length of zero or less skips both the read and the parse, leaving baseRequest unset.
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
