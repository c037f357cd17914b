/*
 * Encodes and decodes a response made of a required nested baseResponse (field 1) and an optional
 * string resultJson (field 2), and passes it between processes as a Parcel holding its byte form.
 * The op method selects its action by code: 0 writes, 1 sizes, 2 parses a buffer, and 3 sets one
 * field on a given instance. Both writing and whole-buffer parsing insist that baseResponse is
 * present and throw UninitializedMessageException if it is not. Sizing does not make that check.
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

public class WMPFAuthorizeByWxFacePayResponse extends WMPFResponse {
        /**
         * A string at field 2. It is left out of the encoding when null.
         */
        public String resultJson;

    public WMPFAuthorizeByWxFacePayResponse() {
    }

    @Override
    protected final int op(int what,  Object... obj) throws IOException {

if (what == 0) {
    OutputWriter w=(OutputWriter) obj[0];

    if (baseResponse == null) {
         // Writing fails before any byte is emitted if the required field is missing.
         throw new UninitializedMessageException("Not all required fields were included: baseResponse");
    }

    if (baseResponse != null) {
        w.writeMessage(1, baseResponse.computeSize());
        baseResponse.writeFields(w);
    }
    if (resultJson != null) {
        // The string is written with field number 2 after the nested message. A null value is
        // skipped, not written as empty.
        w.writeString(2, resultJson);
    }
    return 0;
}

if (what == 1) {
    int _totalSize_ = 0;

    if (baseResponse != null) {
        // This sum is computed even when baseResponse is null, so sizing alone does not detect the
        // missing required field.
        _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
    }
    if (resultJson != null) {
        _totalSize_ += ComputeSizeUtil.computeStringSize(2, resultJson);
    }
    return _totalSize_;
}

if (what == 2) {
    byte[] buf=(byte[]) obj[0];

    InputReader r=new InputReader(buf, unknownTagHandler);
    int tag = getNextFieldNumber(r);

    while (tag > 0) {
        if (!super.populateBuilderWithField(r, this, tag)) {
            // Content of a tag the base class does not take is read and thrown away to keep the
            // reader aligned.
            r.getPreviousTagDataTypeAndReadContent();
        }
        tag = getNextFieldNumber(r);
    }
    // The required check runs only after the whole buffer is read, so a baseResponse anywhere in
    // the buffer satisfies it.
    if (baseResponse == null) {
        throw new UninitializedMessageException("Not all required fields were included: baseResponse");
    }
    return 0;
}

if (what == 3) {
    InputReader singleFieldReader=(InputReader) obj[0];
    WMPFAuthorizeByWxFacePayResponse b=(WMPFAuthorizeByWxFacePayResponse) obj[1];

    int fieldNumber = (Integer) obj[2];
    switch(fieldNumber){
    case 1:
        // Each occurrence of field 1 becomes a new WMPFBaseResponse, and the last one overwrites
        // the others.
        LinkedList<byte[]> baseResponseLst = singleFieldReader.readMessages(fieldNumber);
        int _rs_baseResponseLst = baseResponseLst.size();
        byte[] baseResponseBin_ = null;
        for(int _x_baseResponseLst = 0; _x_baseResponseLst < _rs_baseResponseLst; _x_baseResponseLst++) {
            baseResponseBin_ = baseResponseLst.get(_x_baseResponseLst);
            WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
            InputReader innerInputReaderBaseResponse = new InputReader(baseResponseBin_, unknownTagHandler);
            boolean boolBaseResponse = true;
            int nestedFieldBaseResponse;
            while (boolBaseResponse) {
                nestedFieldBaseResponse = getNextFieldNumber(innerInputReaderBaseResponse);
                boolBaseResponse = builderBaseResponse.populateBuilderWithField(innerInputReaderBaseResponse, builderBaseResponse, nestedFieldBaseResponse);
            }
            b.baseResponse = builderBaseResponse;
        }
    return 0;
    case 2:
        // A repeated field 2 keeps the value read last.
        b.resultJson=singleFieldReader.readString(fieldNumber);

    return 0;
    }
    return -1;
}


return -1;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If encoding throws an IOException, a zero length and no body are written.
        byte[] bin = new byte[0];
        try {
            bin = this.toByteArray();
        } catch (IOException ignored) {}
        dest.writeInt(bin.length);
        if (bin.length > 0) {
            dest.writeByteArray(bin);
        }
    }
    protected WMPFAuthorizeByWxFacePayResponse(Parcel in) {
        int len = in.readInt();
        // A zero length skips parsing and leaves baseResponse null. A parse IOException is
        // swallowed, so the object may hold only some fields.
        if (len > 0) {
            byte[] bin = new byte[len];
            in.readByteArray(bin);
            try {
                this.parseFrom(bin);
            } catch (IOException ignored) {}
        }
    }
    public static final Parcelable.Creator<WMPFAuthorizeByWxFacePayResponse> CREATOR = new Parcelable.Creator<WMPFAuthorizeByWxFacePayResponse>() {
        @Override
        public WMPFAuthorizeByWxFacePayResponse createFromParcel(Parcel in) {
            return new WMPFAuthorizeByWxFacePayResponse(in);
        }

        @Override
        public WMPFAuthorizeByWxFacePayResponse[] newArray(int size) {
            return new WMPFAuthorizeByWxFacePayResponse[size];
        }
    };
}
