/*
 * Encodes and decodes a response whose only field is a required nested baseResponse at field
 * number 1, and ships it across Android Parcels as a length-prefixed byte array. The op method
 * selects work by its first argument: 0 writes, 1 computes size, 2 parses a full buffer, and 3
 * sets one field on a supplied instance. Writing and full-buffer parsing both throw
 * UninitializedMessageException when baseResponse is absent.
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

public class WMPFAuthorizeNoLoginResponse extends WMPFResponse {

    public WMPFAuthorizeNoLoginResponse() {
    }

    @Override
    protected final int op(int what,  Object... obj) throws IOException {

if (what == 0) {
    OutputWriter w=(OutputWriter) obj[0];

    if (baseResponse == null) {
         // Writing refuses to start when the required nested message is absent.
         throw new UninitializedMessageException("Not all required fields were included: baseResponse");
    }

    if (baseResponse != null) {
        // The nested message's size is written before its fields so a reader knows where it ends.
        w.writeMessage(1, baseResponse.computeSize());
        baseResponse.writeFields(w);
    }
    return 0;
}

if (what == 1) {
    int _totalSize_ = 0;

    if (baseResponse != null) {
        // Sizing skips the required check and returns 0 when baseResponse is null.
        _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
    }
    return _totalSize_;
}

if (what == 2) {
    byte[] buf=(byte[]) obj[0];

    InputReader r=new InputReader(buf, unknownTagHandler);
    int tag = getNextFieldNumber(r);

    while (tag > 0) {
        if (!super.populateBuilderWithField(r, this, tag)) {
            // The content of a tag the base class did not accept is consumed to keep the reader
            // positioned at the next tag.
            r.getPreviousTagDataTypeAndReadContent();
        }
        tag = getNextFieldNumber(r);
    }
    // The check comes after the loop, so baseResponse may appear anywhere in the buffer. A buffer
    // without it fails even though every other tag parsed.
    if (baseResponse == null) {
        throw new UninitializedMessageException("Not all required fields were included: baseResponse");
    }
    return 0;
}

if (what == 3) {
    InputReader singleFieldReader=(InputReader) obj[0];
    WMPFAuthorizeNoLoginResponse b=(WMPFAuthorizeNoLoginResponse) obj[1];

    int fieldNumber = (Integer) obj[2];
    switch(fieldNumber){
    case 1:
        // Every occurrence of field 1 is parsed into its own WMPFBaseResponse and assigned, so the
        // last occurrence is the one kept.
        LinkedList<byte[]> baseResponseLst = singleFieldReader.readMessages(fieldNumber);
        int _rs_baseResponseLst = baseResponseLst.size();
        byte[] baseResponseBin_ = null;
        for(int _x_baseResponseLst = 0; _x_baseResponseLst < _rs_baseResponseLst; _x_baseResponseLst++) {
            baseResponseBin_ = baseResponseLst.get(_x_baseResponseLst);
            WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
            InputReader innerInputReaderBaseResponse = new InputReader(baseResponseBin_, unknownTagHandler);
            boolean boolBaseResponse = true;
            int nestedFieldBaseResponse;
            // Inner fields are read until populateBuilderWithField on the nested object reports
            // false.
            while (boolBaseResponse) {
                nestedFieldBaseResponse = getNextFieldNumber(innerInputReaderBaseResponse);
                boolBaseResponse = builderBaseResponse.populateBuilderWithField(innerInputReaderBaseResponse, builderBaseResponse, nestedFieldBaseResponse);
            }
            b.baseResponse = builderBaseResponse;
        }
    return 0;

    }
    // Field numbers other than 1 return -1.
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
        // A failed encoding leaves bin empty, which writes a zero length and no body.
        byte[] bin = new byte[0];
        try {
            bin = this.toByteArray();
        } catch (IOException ignored) {}
        dest.writeInt(bin.length);
        if (bin.length > 0) {
            dest.writeByteArray(bin);
        }
    }
    protected WMPFAuthorizeNoLoginResponse(Parcel in) {
        int len = in.readInt();
        // If the length is 0, baseResponse stays null. An IOException from parseFrom is swallowed,
        // leaving the object as far as it got.
        if (len > 0) {
            byte[] bin = new byte[len];
            in.readByteArray(bin);
            try {
                this.parseFrom(bin);
            } catch (IOException ignored) {}
        }
    }
    public static final Parcelable.Creator<WMPFAuthorizeNoLoginResponse> CREATOR = new Parcelable.Creator<WMPFAuthorizeNoLoginResponse>() {
        @Override
        public WMPFAuthorizeNoLoginResponse createFromParcel(Parcel in) {
            return new WMPFAuthorizeNoLoginResponse(in);
        }

        @Override
        public WMPFAuthorizeNoLoginResponse[] newArray(int size) {
            return new WMPFAuthorizeNoLoginResponse[size];
        }
    };
}
