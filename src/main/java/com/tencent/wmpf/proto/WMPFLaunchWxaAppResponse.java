/*
 * Encodes and decodes a launch response whose single required field, number 1, is a nested
 * WMPFBaseResponse held in the inherited baseResponse field. The op dispatcher writes, sizes and
 * parses that field. writeToParcel and the Parcel constructor exchange it as an int length
 * followed by the encoded bytes, reading in the same order they were written. CREATOR lets Android
 * rebuild the object from a Parcel.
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

public class WMPFLaunchWxaAppResponse extends WMPFResponse {

    @Override
    protected final int op(int _op, Object... _args) throws IOException{
        int _ret = -1;
        if (_op == 0) { 
            OutputWriter oWriter = (OutputWriter) _args[0];
            {
                // The nested message goes out as tag 1 plus its computed length, followed by its
                // fields. A null baseResponse throws instead, so nothing is written.
                if (baseResponse != null) {
                    oWriter.writeMessage(1, baseResponse.computeSize()); 
                    baseResponse.writeFields(oWriter); 
                }
                else {
                    throw new UninitializedMessageException("Not all required fields were included: baseResponse");
                }
            }
            _ret = 0;
        }
        else if (_op == 1) { 
            int _size = 0;
            // A null baseResponse counts as 0 bytes here, though op 0 rejects that state.
            if (baseResponse != null) {
                _size += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }
            _ret = _size;
        }
        else if (_op == 2) { 
            byte[] _data = (byte[])_args[0];
            InputReader iReader = new InputReader(_data, unknownTagHandler);
            // Loops over field numbers while they stay positive. Numbers that
            // populateBuilderWithField does not accept are passed to
            // getPreviousTagDataTypeAndReadContent.
            for (int i = getNextFieldNumber(iReader); i > 0; i = getNextFieldNumber(iReader)) {
                boolean found = super.populateBuilderWithField(iReader, this, i);
                if (!found) {
                    iReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            {
                // The check follows the loop, so input with no field 1 fails only after all of it
                // has been read.
                if (baseResponse == null) {
                    throw new UninitializedMessageException("Not all required fields were included: baseResponse");
                }
            }
            _ret = 0;
        }
        else if (_op == 3) { 
            InputReader iReader = (InputReader)_args[0];
            WMPFLaunchWxaAppResponse builder = (WMPFLaunchWxaAppResponse)_args[1];
            // _args holds the reader, the object to fill and the field number, in that order.
            int next = ((Integer)_args[2]).intValue();
            switch (next) {
                case 1:
                    // A fresh WMPFBaseResponse is built for each raw nested message, and each one
                    // replaces builder.baseResponse, so the last occurrence survives.
                    LinkedList<byte[]> baseResponseLst = iReader.readMessages(next);
                    int baseResponseLength = baseResponseLst.size();
                    for(int index=0; index<baseResponseLength; index++)
                    {
                        byte[] baseResponseData = baseResponseLst.get(index);
                        WMPFBaseResponse builderbaseResponse = new WMPFBaseResponse();
                        InputReader baseResponseInputReader = new InputReader(baseResponseData, unknownTagHandler);
                        boolean baseResponseResult = true;
                        // Continues until populateBuilderWithField returns false for the nested
                        // reader.
                        while (baseResponseResult)
                        {
                            int baseResponseNext = getNextFieldNumber(baseResponseInputReader);
                           baseResponseResult = builderbaseResponse.populateBuilderWithField(baseResponseInputReader, builderbaseResponse, baseResponseNext);
                        }
                        builder.baseResponse = builderbaseResponse;
                    }
                    _ret = 0;
                    break;
                default:
                    // Only field 1 is known, so any other number returns -1.
                    _ret = -1;
            }
        }
        return _ret;
    }
    @Override
    public int describeContents() {
        return 0; 
    } 

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A failed toByteArray leaves buf empty, so the Parcel gets a 0 length and no bytes.
        byte[] buf = new byte[0];
        try {
            buf = toByteArray(); 
        } catch (IOException e) {
        }
        int _size = buf.length;
        out.writeInt(_size); 
        if (_size > 0) {
            out.writeByteArray(buf);
        }
    }
    public static final Parcelable.Creator<WMPFLaunchWxaAppResponse> CREATOR = new Parcelable.Creator<WMPFLaunchWxaAppResponse>() {
        public WMPFLaunchWxaAppResponse createFromParcel(Parcel in) {
            return new WMPFLaunchWxaAppResponse(in);
        }

        public WMPFLaunchWxaAppResponse[] newArray(int size) {
            return new WMPFLaunchWxaAppResponse[size];
        }
    };
    protected WMPFLaunchWxaAppResponse(Parcel in) {
        int _size = in.readInt(); 
        // When the length is 0, baseResponse stays null. A parse IOException is caught and
        // discarded.
        if (_size > 0) {
            byte[] _data = new byte[_size];
            in.readByteArray(_data);
            try {
                this.parseFrom(_data);
            } catch (IOException e) {
                
            }
        }
    }
    public WMPFLaunchWxaAppResponse() { super(); }
}
