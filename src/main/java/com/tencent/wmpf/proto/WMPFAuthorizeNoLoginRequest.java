/*
 * Carries a request made of an optional nested baseRequest plus five optional strings at field
 * numbers 2 to 6, encoding and decoding it through a single op dispatcher and passing it over
 * Android Parcels as length-prefixed bytes. Code 0 of op writes the non-null fields in
 * field-number order, code 1 adds up their encoded sizes, code 2 reads a buffer tag by tag, and
 * code 3 stores one decoded field on the instance it is passed. No field is required in either
 * direction.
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

public class WMPFAuthorizeNoLoginRequest extends WMPFRequest {
        /**
         * The five string fields map to field numbers 2 through 6 in declaration order. Each one
         * is omitted from the encoding when null.
         */
        public String deviceTicket;
        public String deviceInfo;
        public String ticket;
        public String appId;
        public String scope;

    public WMPFAuthorizeNoLoginRequest() {
    }

    @Override
    protected final int op(int what,  Object... obj) throws IOException {

if (what == 0) {
    OutputWriter w=(OutputWriter) obj[0];

    if (baseRequest != null) {
        // The nested message goes first, as a tag plus length followed by its fields, so its size
        // is taken before it is written.
        w.writeMessage(1, baseRequest.computeSize());
        baseRequest.writeFields(w);
    }
    // Every string is guarded the same way: a null is left out, while an empty string is still
    // written with its tag.
    if (deviceTicket != null) {
        w.writeString(2, deviceTicket);
    }
    if (deviceInfo != null) {
        w.writeString(3, deviceInfo);
    }
    if (ticket != null) {
        w.writeString(4, ticket);
    }
    if (appId != null) {
        w.writeString(5, appId);
    }
    if (scope != null) {
        w.writeString(6, scope);
    }
    return 0;
}

if (what == 1) {
    int _totalSize_ = 0;

    if (baseRequest != null) {
        // The sum mirrors the write branch field by field. For example, only appId set gives just
        // computeStringSize(5, appId), and all null gives 0.
        _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
    }
    if (deviceTicket != null) {
        _totalSize_ += ComputeSizeUtil.computeStringSize(2, deviceTicket);
    }
    if (deviceInfo != null) {
        _totalSize_ += ComputeSizeUtil.computeStringSize(3, deviceInfo);
    }
    if (ticket != null) {
        _totalSize_ += ComputeSizeUtil.computeStringSize(4, ticket);
    }
    if (appId != null) {
        _totalSize_ += ComputeSizeUtil.computeStringSize(5, appId);
    }
    if (scope != null) {
        _totalSize_ += ComputeSizeUtil.computeStringSize(6, scope);
    }
    return _totalSize_;
}

if (what == 2) {
    byte[] buf=(byte[]) obj[0];

    InputReader r=new InputReader(buf, unknownTagHandler);
    int tag = getNextFieldNumber(r);

    // The loop ends when the next field number is 0 or less.
    while (tag > 0) {
        if (!super.populateBuilderWithField(r, this, tag)) {
            // The base class left this tag unhandled, so its data is read and discarded so the
            // next tag can be found.
            r.getPreviousTagDataTypeAndReadContent();
        }
        tag = getNextFieldNumber(r);
    }
    return 0;
}

if (what == 3) {
    InputReader singleFieldReader=(InputReader) obj[0];
    WMPFAuthorizeNoLoginRequest b=(WMPFAuthorizeNoLoginRequest) obj[1];

    int fieldNumber = (Integer) obj[2];
    switch(fieldNumber){
    case 1:
        // All field-1 blobs are collected and parsed one at a time. Each result overwrites
        // baseRequest, so the final occurrence wins and none at all leaves it untouched.
        LinkedList<byte[]> baseRequestLst = singleFieldReader.readMessages(fieldNumber);
        int _rs_baseRequestLst = baseRequestLst.size();
        byte[] baseRequestBin_ = null;
        for(int _x_baseRequestLst = 0; _x_baseRequestLst < _rs_baseRequestLst; _x_baseRequestLst++) {
            baseRequestBin_ = baseRequestLst.get(_x_baseRequestLst);
            WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
            InputReader innerInputReaderBaseRequest = new InputReader(baseRequestBin_, unknownTagHandler);
            boolean boolBaseRequest = true;
            int nestedFieldBaseRequest;
            // Nested tags are fed in until the inner populateBuilderWithField returns false.
            while (boolBaseRequest) {
                nestedFieldBaseRequest = getNextFieldNumber(innerInputReaderBaseRequest);
                boolBaseRequest = builderBaseRequest.populateBuilderWithField(innerInputReaderBaseRequest, builderBaseRequest, nestedFieldBaseRequest);
            }
            b.baseRequest = builderBaseRequest;
        }
    return 0;
    case 2:
        // Each string case stores the value read for its field number. If a number repeats in the
        // buffer, the later value replaces the earlier one.
        b.deviceTicket=singleFieldReader.readString(fieldNumber);

    return 0;
    case 3:
        b.deviceInfo=singleFieldReader.readString(fieldNumber);

    return 0;
    case 4:
        b.ticket=singleFieldReader.readString(fieldNumber);

    return 0;
    case 5:
        b.appId=singleFieldReader.readString(fieldNumber);

    return 0;
    case 6:
        b.scope=singleFieldReader.readString(fieldNumber);

    return 0;

    }
    // A field number outside 1 to 6 returns -1 instead of 0.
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
        // An IOException from toByteArray is ignored, so the Parcel receives length 0 and no body.
        byte[] bin = new byte[0];
        try {
            bin = this.toByteArray();
        } catch (IOException ignored) {}
        dest.writeInt(bin.length);
        if (bin.length > 0) {
            dest.writeByteArray(bin);
        }
    }
    protected WMPFAuthorizeNoLoginRequest(Parcel in) {
        int len = in.readInt();
        // A non-positive length leaves every field null. A parse IOException is swallowed, keeping
        // any fields decoded before it.
        if (len > 0) {
            byte[] bin = new byte[len];
            in.readByteArray(bin);
            try {
                this.parseFrom(bin);
            } catch (IOException ignored) {}
        }
    }
    public static final Parcelable.Creator<WMPFAuthorizeNoLoginRequest> CREATOR = new Parcelable.Creator<WMPFAuthorizeNoLoginRequest>() {
        @Override
        public WMPFAuthorizeNoLoginRequest createFromParcel(Parcel in) {
            return new WMPFAuthorizeNoLoginRequest(in);
        }

        @Override
        public WMPFAuthorizeNoLoginRequest[] newArray(int size) {
            return new WMPFAuthorizeNoLoginRequest[size];
        }
    };
}
