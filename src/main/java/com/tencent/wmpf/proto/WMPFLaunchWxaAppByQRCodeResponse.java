/*
 * Encodes and decodes a response message with one required nested field, number 1, holding a
 * WMPFBaseResponse, and carries it through an Android Parcel. The op method is a dispatcher keyed
 * by its first argument. writeToParcel turns the message into bytes with toByteArray and writes a
 * length followed by those bytes. The Parcel constructor reads them back in the same order and
 * parses them into the inherited baseResponse field, which is the only state involved. CREATOR
 * connects that constructor to Android's unmarshalling.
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

public class WMPFLaunchWxaAppByQRCodeResponse extends WMPFResponse{

    /**
     * The value of _op picks the work: 0 writes the message to the OutputWriter in _args[0], 1
     * returns its encoded size, 2 parses the byte array in _args[0] into this object, and 3
     * decodes one field into a given builder. Any other code returns -1.
     */
    @Override
    protected final int op(int _op, Object... _args) throws IOException{
        int _ret = -1;
        if (_op == 0) { 
            OutputWriter oWriter = (OutputWriter) _args[0];
            {
                // The required check runs first, so a missing baseResponse throws before any bytes
                // reach the writer.
                if (baseResponse == null) {
                    throw new UninitializedMessageException("Not all required fields were included: baseResponse");
                }
                if (baseResponse != null) {
                    // A nested message is written as its tag and computed length, then its own
                    // fields, so computeSize has to agree with what writeFields emits.
                    oWriter.writeMessage(1, baseResponse.computeSize()); 
                    baseResponse.writeFields(oWriter); 
                }
            }
            _ret = 0;
        }
        else if (_op == 1) { 
            int _size = 0;
            // With baseResponse null this returns 0, although op 0 throws in that same state.
            if (baseResponse != null) {
                _size += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }
            _ret = _size;
        }
        else if (_op == 2) { 
            byte[] _data = (byte[])_args[0];
            InputReader iReader = new InputReader(_data, unknownTagHandler);
            // Field numbers are read until one is not positive. Each is offered to
            // populateBuilderWithField, and any it does not claim is handed to
            // getPreviousTagDataTypeAndReadContent before the next number is read.
            for (int i = getNextFieldNumber(iReader); i > 0; i = getNextFieldNumber(iReader)) {
                boolean found = super.populateBuilderWithField(iReader, this, i);
                if (!found) {
                    iReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            {
                // This check runs only after the whole buffer is read, so input lacking field 1 is
                // rejected even when everything else parsed.
                if (baseResponse == null) {
                    throw new UninitializedMessageException("Not all required fields were included: baseResponse");
                }
            }
            _ret = 0;
        }
        else if (_op == 3) { 
            InputReader iReader = (InputReader)_args[0];
            WMPFLaunchWxaAppByQRCodeResponse builder = (WMPFLaunchWxaAppByQRCodeResponse)_args[1];
            // Arguments come as reader, target builder and field number, the same order op 2
            // passes to populateBuilderWithField.
            int next = ((Integer)_args[2]).intValue();
            switch (next) {
                case 1:
                    // Each raw nested message becomes a fresh WMPFBaseResponse. Every pass
                    // overwrites builder.baseResponse, so two copies of field 1 leave only the
                    // second.
                    LinkedList<byte[]> baseResponseLst = iReader.readMessages(next);
                    int baseResponseLength = baseResponseLst.size();
                    for(int index=0; index < baseResponseLength; index++)
                    {
                        byte[] baseResponseData = baseResponseLst.get(index);
                        WMPFBaseResponse builderbaseResponse = new WMPFBaseResponse();
                        InputReader baseResponseInputReader = new InputReader(baseResponseData, unknownTagHandler);
                        boolean baseResponseResult = true;
                        // Fills the nested object one field at a time until
                        // populateBuilderWithField returns false.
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
                    // -1 marks a field number this class does not decode.
                    _ret = -1;
            }
        }
        return _ret;
    }
    public int describeContents() {
        return 0; 
    } 

    public void writeToParcel(Parcel out, int flags) {
        // If toByteArray throws, buf stays empty, so 0 is written and no array follows.
        byte[] buf = new byte[0];
        try {
            buf = toByteArray(); 
        } catch (IOException e) {
        }
        int _size = buf.length;
        // The length is written first so the Parcel constructor can size its buffer before reading
        // the array.
        out.writeInt(_size); 
        if (_size > 0) {
            out.writeByteArray(buf);
        }
    }
    /**
     * Android finds this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<WMPFLaunchWxaAppByQRCodeResponse> CREATOR = new Parcelable.Creator<WMPFLaunchWxaAppByQRCodeResponse>() { 
    public WMPFLaunchWxaAppByQRCodeResponse createFromParcel(Parcel in) { 
        return new WMPFLaunchWxaAppByQRCodeResponse(in); 
    } 

    public WMPFLaunchWxaAppByQRCodeResponse[] newArray(int size) { 
        return new WMPFLaunchWxaAppByQRCodeResponse[size]; 
    } 
    };
    protected WMPFLaunchWxaAppByQRCodeResponse(Parcel in) {
        int _size = in.readInt(); 
        // A size of 0 skips parsing and leaves baseResponse unset. An IOException from parseFrom
        // is dropped, and construction still completes.
        if (_size > 0) {
            byte[] _data = new byte[_size];
            in.readByteArray(_data);
            try {
                this.parseFrom(_data);
            } catch (IOException e) {
                
            }
        }
    }
    public WMPFLaunchWxaAppByQRCodeResponse() { super(); }
}
