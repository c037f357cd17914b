/*
 * Serializes a request whose only field of its own is an optional nested baseRequest (field 1),
 * and carries it through Android Parcels as its encoded bytes. The op method bundles four
 * operations selected by an integer code: 0 writes, 1 sizes, 2 parses a full buffer, and 3 decodes
 * a single field into a target instance. writeToParcel and the Parcel constructor wrap toByteArray
 * and parseFrom with a leading int length.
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

public class WMPFAuthorizeByWxFacePayRequest extends WMPFRequest {

    public WMPFAuthorizeByWxFacePayRequest() {
    }

    @Override
    protected final int op(int what,  Object... obj) throws IOException {

if (what == 0) {
    OutputWriter w=(OutputWriter) obj[0];

    if (baseRequest != null) {
        // The length prefix comes from computeSize, so the fields that writeFields emits
        // afterwards must match that size.
        w.writeMessage(1, baseRequest.computeSize());
        baseRequest.writeFields(w);
    }
    return 0;
}

if (what == 1) {
    int _totalSize_ = 0;

    if (baseRequest != null) {
        // The total counts field 1's tag, its length prefix and its body. It stays 0 when
        // baseRequest is null.
        _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
    }
    return _totalSize_;
}

if (what == 2) {
    byte[] buf=(byte[]) obj[0];

    InputReader r=new InputReader(buf, unknownTagHandler);
    int tag = getNextFieldNumber(r);

    // Reading stops once getNextFieldNumber returns 0 or less.
    while (tag > 0) {
        if (!super.populateBuilderWithField(r, this, tag)) {
            // The tag was left unhandled, so its content is consumed here. Without this, the
            // reader would not advance past the tag.
            r.getPreviousTagDataTypeAndReadContent();
        }
        tag = getNextFieldNumber(r);
    }
    return 0;
}

if (what == 3) {
    InputReader singleFieldReader=(InputReader) obj[0];
    WMPFAuthorizeByWxFacePayRequest b=(WMPFAuthorizeByWxFacePayRequest) obj[1];

    int fieldNumber = (Integer) obj[2];
    switch(fieldNumber){
    case 1:
        LinkedList<byte[]> baseRequestLst = singleFieldReader.readMessages(fieldNumber);
        int _rs_baseRequestLst = baseRequestLst.size();
        byte[] baseRequestBin_ = null;
        // Each entry is parsed into a new WMPFBaseRequest that replaces the previous one, so only
        // the last occurrence in the buffer survives.
        for(int _x_baseRequestLst = 0; _x_baseRequestLst < _rs_baseRequestLst; _x_baseRequestLst++) {
            baseRequestBin_ = baseRequestLst.get(_x_baseRequestLst);
            WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
            InputReader innerInputReaderBaseRequest = new InputReader(baseRequestBin_, unknownTagHandler);
            boolean boolBaseRequest = true;
            int nestedFieldBaseRequest;
            // The loop runs until the nested object's populateBuilderWithField returns false.
            while (boolBaseRequest) {
                nestedFieldBaseRequest = getNextFieldNumber(innerInputReaderBaseRequest);
                boolBaseRequest = builderBaseRequest.populateBuilderWithField(innerInputReaderBaseRequest, builderBaseRequest, nestedFieldBaseRequest);
            }
            b.baseRequest = builderBaseRequest;
        }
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
        // An IOException during encoding leaves bin empty, so the Parcel gets only a zero length.
        byte[] bin = new byte[0];
        try {
            bin = this.toByteArray();
        } catch (IOException ignored) {}
        dest.writeInt(bin.length);
        if (bin.length > 0) {
            dest.writeByteArray(bin);
        }
    }
    protected WMPFAuthorizeByWxFacePayRequest(Parcel in) {
        int len = in.readInt();
        // With no bytes to read, every field keeps its default. IOExceptions from parseFrom are
        // ignored, so the object can be partly filled.
        if (len > 0) {
            byte[] bin = new byte[len];
            in.readByteArray(bin);
            try {
                this.parseFrom(bin);
            } catch (IOException ignored) {}
        }
    }
    public static final Parcelable.Creator<WMPFAuthorizeByWxFacePayRequest> CREATOR = new Parcelable.Creator<WMPFAuthorizeByWxFacePayRequest>() {
        @Override
        public WMPFAuthorizeByWxFacePayRequest createFromParcel(Parcel in) {
            return new WMPFAuthorizeByWxFacePayRequest(in);
        }

        @Override
        public WMPFAuthorizeByWxFacePayRequest[] newArray(int size) {
            return new WMPFAuthorizeByWxFacePayRequest[size];
        }
    };
}
