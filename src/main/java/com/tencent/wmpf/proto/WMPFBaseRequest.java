/*
 * Describes the calling client as a standalone protobuf message: version, application id, package
 * name, tokens and invoke timestamp. The request classes embed it as their field 1 and write it
 * through writeFields. Unlike them, it derives from BaseProtoBuf and declares Parcelable itself,
 * sending the encoded bytes with a length prefix. clientApplicationId is the one field whose
 * absence makes encoding and whole-buffer parsing throw. clientVersion and invokeTimestamp are
 * primitives and appear in every encoding.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mm.protobuf.BaseProtoBuf;

import java.io.IOException;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFBaseRequest extends BaseProtoBuf implements Parcelable {
    /**
     * Encoded on every write and reads as 0 when never set.
     */
    public int        clientVersion;
    public String     clientApplicationId;
    public String     clientPkgToken;
    public String     clientInvokeToken;
    public String     clientPkgName;
    /**
     * Starts at -1, so an unset timestamp is still written, as -1, and can be told apart from an
     * explicit 0. A parse without field 6 leaves the -1 in place.
     */
    public long       invokeTimestamp = -1;

    // op 0: write fields, 1: compute size, 2: parse from bytes, 3: read a single field
    @Override
    protected final int op(final int op, final Object... args) throws IOException {
        if (op == 0) {
            final OutputWriter writer = (OutputWriter) args[0];
            // Checked before any field is written, so a missing application id produces no partial
            // output.
            if (clientApplicationId == null) throw new UninitializedMessageException("Not all required fields were included: clientApplicationId");

            // Written without a guard because an int has no null state.
            writer.writeInteger(1, clientVersion);
            if (clientApplicationId != null) {
                writer.writeString(2, clientApplicationId);
            }
            if (clientPkgToken != null) {
                writer.writeString(3, clientPkgToken);
            }
            if (clientInvokeToken != null) {
                writer.writeString(4, clientInvokeToken);
            }
            if (clientPkgName != null) {
                writer.writeString(5, clientPkgName);
            }
            // Always written, including the default -1.
            writer.writeLong(6, invokeTimestamp);
        } else if (op == 1) {
            int _totalSize_ = 0;
            _totalSize_ += ComputeSizeUtil.computeIntegerSize(1, clientVersion);
            if (clientApplicationId != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, clientApplicationId);
            }
            if (clientPkgToken != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(3, clientPkgToken);
            }
            if (clientInvokeToken != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(4, clientInvokeToken);
            }
            if (clientPkgName != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(5, clientPkgName);
            }
            // Counted unconditionally to mirror the write above. If this were made conditional
            // without changing the write branch, a containing message's length prefix would be
            // wrong.
            _totalSize_ += ComputeSizeUtil.computeLongSize(6, invokeTimestamp);
            return _totalSize_;
        } else if (op == 2) {
            final byte[] _buffer_ = (byte[]) args[0];
            final InputReader _reader_ = new InputReader(_buffer_, unknownTagHandler);

            for (int _tag_ = getNextFieldNumber(_reader_); _tag_ > 0; _tag_ = getNextFieldNumber(_reader_)) {
                if (!super.populateBuilderWithField(_reader_, this, _tag_)) {
                    _reader_.getPreviousTagDataTypeAndReadContent();
                }
            }

            // This check exists only here and in the write branch. When a containing message fills
            // this type field by field through populateBuilderWithField, the check does not run.
            if (clientApplicationId == null) throw new UninitializedMessageException("Not all required fields were included: clientApplicationId");

        } else if (op == 3) {
            final InputReader reader = (InputReader) args[0];
            final WMPFBaseRequest builder = (WMPFBaseRequest) args[1];
            final int tag = (Integer) args[2];

            switch(tag) {
                case 1: {
                    // A repeated field simply overwrites, so the last value read is kept. The same
                    // holds for every case below.
                    builder.clientVersion = reader.readInteger(tag);
                    break;
                }
                case 2: {
                    builder.clientApplicationId = reader.readString(tag);
                    break;
                }
                case 3: {
                    builder.clientPkgToken = reader.readString(tag);
                    break;
                }
                case 4: {
                    builder.clientInvokeToken = reader.readString(tag);
                    break;
                }
                case 5: {
                    builder.clientPkgName = reader.readString(tag);
                    break;
                }
                case 6: {
                    builder.invokeTimestamp = reader.readLong(tag);
                    break;
                }
                default:
                    // Field numbers outside 1 to 6 yield -1.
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
        // An IOException from toByteArray leaves this empty array, so only a zero length reaches
        // the parcel.
        byte[] parcels = new byte[0];
        try {
            parcels = toByteArray();
        } catch (IOException exception) {
        }

        dest.writeInt(parcels.length);
        // Writes no array for an empty payload. The constructor reads an array only when the
        // length is positive.
        if (parcels.length > 0) {
            dest.writeByteArray(parcels);
        }
    }

    public static final Parcelable.Creator<WMPFBaseRequest> CREATOR = new Parcelable.Creator<WMPFBaseRequest>() {
        @Override
        public WMPFBaseRequest createFromParcel(final Parcel source) {
            return new WMPFBaseRequest(source);
        }

        @Override
        public WMPFBaseRequest[] newArray(final int size) {
            return new WMPFBaseRequest[size];
        }
    };

    public WMPFBaseRequest() {
        super();
    }

    protected WMPFBaseRequest(final Parcel source) {
        super();
        int len = source.readInt();
        // A length of zero or less parses nothing, leaving clientApplicationId null and
        // invokeTimestamp at -1.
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
