/*
 * Encodes and decodes a request message that carries only an optional nested baseRequest at field
 * number 1, and moves it across Android Parcels as a length-prefixed byte array. The op method
 * dispatches on its first argument: 0 writes the fields to an OutputWriter, 1 returns the encoded
 * size, 2 parses a whole buffer into this object, and 3 fills one field on the instance it is
 * given. Parceling goes through toByteArray and parseFrom, so a Parcel carries the same bytes as
 * the wire form.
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

public class WMPFActiveStatusRequest extends WMPFRequest {

    public WMPFActiveStatusRequest() {
    }

    @Override
    protected final int op(int what,  Object... obj) throws IOException {

if (what == 0) {
    OutputWriter w=(OutputWriter) obj[0];

    if (baseRequest != null) {
        // A nested message is written as its tag and byte length first and then its own fields,
        // which is why its size is computed before it is written.
        w.writeMessage(1, baseRequest.computeSize());
        baseRequest.writeFields(w);
    }
    return 0;
}

if (what == 1) {
    int _totalSize_ = 0;

    if (baseRequest != null) {
        // A null baseRequest adds nothing, so an empty request has size 0.
        _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
    }
    return _totalSize_;
}

if (what == 2) {
    byte[] buf=(byte[]) obj[0];

    InputReader r=new InputReader(buf, unknownTagHandler);
    int tag = getNextFieldNumber(r);

    while (tag > 0) {
        if (!super.populateBuilderWithField(r, this, tag)) {
            // The base class did not take this tag, so its content is read and dropped to move the
            // reader on to the next tag.
            r.getPreviousTagDataTypeAndReadContent();
        }
        tag = getNextFieldNumber(r);
    }
    return 0;
}

if (what == 3) {
    InputReader singleFieldReader=(InputReader) obj[0];
    WMPFActiveStatusRequest b=(WMPFActiveStatusRequest) obj[1];

    int fieldNumber = (Integer) obj[2];
    switch(fieldNumber){
    case 1:
        // Every occurrence of field 1 is read and parsed in turn into a fresh object, and each one
        // overwrites the last. With two occurrences, the second is kept. An empty list leaves
        // baseRequest unchanged.
        LinkedList<byte[]> baseRequestLst = singleFieldReader.readMessages(fieldNumber);
        int _rs_baseRequestLst = baseRequestLst.size();
        byte[] baseRequestBin_ = null;
        for(int _x_baseRequestLst = 0; _x_baseRequestLst < _rs_baseRequestLst; _x_baseRequestLst++) {
            baseRequestBin_ = baseRequestLst.get(_x_baseRequestLst);
            WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
            InputReader innerInputReaderBaseRequest = new InputReader(baseRequestBin_, unknownTagHandler);
            boolean boolBaseRequest = true;
            int nestedFieldBaseRequest;
            while (boolBaseRequest) {
                nestedFieldBaseRequest = getNextFieldNumber(innerInputReaderBaseRequest);
                boolBaseRequest = builderBaseRequest.populateBuilderWithField(innerInputReaderBaseRequest, builderBaseRequest, nestedFieldBaseRequest);
            }
            b.baseRequest = builderBaseRequest;
        }
    return 0;

    }
    // A field number other than 1 returns -1 instead of 0.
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
        // If toByteArray throws, bin stays empty, so a length of 0 is written with no body.
        byte[] bin = new byte[0];
        try {
            bin = this.toByteArray();
        } catch (IOException ignored) {}
        dest.writeInt(bin.length);
        if (bin.length > 0) {
            dest.writeByteArray(bin);
        }
    }
    protected WMPFActiveStatusRequest(Parcel in) {
        int len = in.readInt();
        // A length of 0 or less reads nothing and leaves the default fields. A parse IOException
        // is swallowed, so any fields set before the failure remain.
        if (len > 0) {
            byte[] bin = new byte[len];
            in.readByteArray(bin);
            try {
                this.parseFrom(bin);
            } catch (IOException ignored) {}
        }
    }
    public static final Parcelable.Creator<WMPFActiveStatusRequest> CREATOR = new Parcelable.Creator<WMPFActiveStatusRequest>() {
        @Override
        public WMPFActiveStatusRequest createFromParcel(Parcel in) {
            return new WMPFActiveStatusRequest(in);
        }

        @Override
        public WMPFActiveStatusRequest[] newArray(int size) {
            return new WMPFActiveStatusRequest[size];
        }
    };
}
