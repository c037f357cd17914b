/*
 * Encodes and decodes a launch request message and moves it through an Android Parcel as a
 * length-prefixed byte array. Field 1 is an optional nested WMPFBaseRequest inherited from
 * WMPFRequest, and field 2, appId, is required. Fields 3 to 12 are the public fields declared
 * here. String fields are written only when they are non-null, while every boolean and int field
 * is written on each encode. The op dispatcher does the encoding, size calculation and parsing.
 * writeToParcel and the Parcel constructor wrap the result in a length prefix, and CREATOR exposes
 * that constructor to Android.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFLaunchWxaAppRequest extends WMPFRequest {

    /**
     * Required: both encoding and parsing throw UninitializedMessageException when it is null.
     */
    public String appId;

    /**
     * Optional field 3, left out of the encoding when null.
     */
    public String token;

    /**
     * Field 4 is always encoded, even when it is false.
     */
    public boolean isNativeView;

    /**
     * Optional field 5, left out when null.
     */
    public String path;

    /**
     * Fields 6 to 12 are written on every encode, so their defaults, such as the explicit 0 and
     * false values below, are always sent.
     */
    public int appType;
    public boolean forceRequestFullscreen;
    public boolean mayRunInLandscapeCompatMode;
    public int landscapeMode = 0;
    public boolean enterPictureInPicture = false;

    public int displayId = 0;
    public boolean isForPreWarmLaunch = false;

    @Override
    protected final int op(int _op, Object... _args) throws IOException{
        int _ret = -1;
        if (_op == 0) { 
            OutputWriter oWriter = (OutputWriter) _args[0];
            {
                // Checking appId before writing means a request without it produces no partial
                // output.
                if (appId == null) {
                    throw new UninitializedMessageException("Not all required fields were included: appId");
                }
                if (baseRequest != null) {
                    oWriter.writeMessage(1, baseRequest.computeSize()); 
                    baseRequest.writeFields(oWriter); 
                }
                if (appId != null) {
                    oWriter.writeString(2, appId); 
                }
                if (token != null) {
                    oWriter.writeString(3, token); 
                }
                // The primitive fields have no null state and are written unconditionally. For
                // example, a request with only appId set still writes fields 2, 4 and 6 to 12,
                // which is nine fields in all.
                oWriter.writeBoolean(4, isNativeView); 
                if (path != null) {
                    oWriter.writeString(5, path); 
                }
                oWriter.writeInteger(6, appType); 
                oWriter.writeBoolean(7, forceRequestFullscreen); 
                oWriter.writeBoolean(8, mayRunInLandscapeCompatMode); 
                oWriter.writeInteger(9, landscapeMode);
                oWriter.writeBoolean(10, enterPictureInPicture);
                oWriter.writeInteger(11, displayId);
                oWriter.writeBoolean(12, isForPreWarmLaunch);
            }
            _ret = 0;
        }
        else if (_op == 1) { 
            // Each condition here mirrors a condition in op 0, so this total matches the bytes
            // that op 0 writes for the same state. Any field added to one branch has to be added
            // to the other.
            int _size = 0;
            if (baseRequest != null) {
                _size += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            }
            if (appId != null) {
                _size += ComputeSizeUtil.computeStringSize(2, appId);
            }
            if (token != null) {
                _size += ComputeSizeUtil.computeStringSize(3, token);
            }
            _size += ComputeSizeUtil.computeBooleanSize(4, isNativeView);
            if (path != null) {
                _size += ComputeSizeUtil.computeStringSize(5, path);
            }
            _size += ComputeSizeUtil.computeIntegerSize(6, appType); 
            _size += ComputeSizeUtil.computeBooleanSize(7, forceRequestFullscreen);
            _size += ComputeSizeUtil.computeBooleanSize(8, mayRunInLandscapeCompatMode);
            _size += ComputeSizeUtil.computeIntegerSize(9, landscapeMode);
            _size += ComputeSizeUtil.computeBooleanSize(10, enterPictureInPicture);
            _size += ComputeSizeUtil.computeIntegerSize(11, displayId);
            _size += ComputeSizeUtil.computeBooleanSize(12, isForPreWarmLaunch);
            _ret = _size;
        }
        else if (_op == 2) { 
            byte[] _data = (byte[])_args[0];
            InputReader iReader = new InputReader(_data, unknownTagHandler);
            // Field numbers are read until a non-positive one appears. A number not claimed by
            // populateBuilderWithField is passed to getPreviousTagDataTypeAndReadContent before
            // the loop reads the next number.
            for (int i = getNextFieldNumber(iReader); i > 0; i = getNextFieldNumber(iReader)) {
                boolean found = super.populateBuilderWithField(iReader, this, i);
                if (!found) {
                    iReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            {
                // appId is verified only after the whole buffer is consumed, so a field 2 anywhere
                // in the input satisfies the check.
                if (appId == null) {
                    throw new UninitializedMessageException("Not all required fields were included: appId");
                }
            }
            _ret = 0;
        }
        else if (_op == 3) { 
            InputReader iReader = (InputReader)_args[0];
            WMPFLaunchWxaAppRequest builder = (WMPFLaunchWxaAppRequest)_args[1];
            int next = ((Integer)_args[2]).intValue();
            // Each case stores one decoded field on builder and returns 0. When a field number
            // repeats, the later value replaces the earlier one.
            switch (next) {
                case 1:
                    // Every nested message in the list is decoded into a new WMPFBaseRequest and
                    // assigned in turn, so the last one listed is the one kept.
                    LinkedList<byte[]> baseRequestLst = iReader.readMessages(next);
                    int baseRequestLength = baseRequestLst.size();
                    for(int index=0; index<baseRequestLength; index++)
                    {
                        byte[] baseRequestData = baseRequestLst.get(index);
                        WMPFBaseRequest builderbaseRequest = new WMPFBaseRequest();
                        InputReader baseRequestInputReader = new InputReader(baseRequestData, unknownTagHandler);
                        boolean baseRequestResult = true;
                        // Populates the nested request until populateBuilderWithField returns
                        // false.
                        while (baseRequestResult)
                        {
                            int baseRequestNext = getNextFieldNumber(baseRequestInputReader);
                           baseRequestResult = builderbaseRequest.populateBuilderWithField(baseRequestInputReader, builderbaseRequest, baseRequestNext);
                        }
                        builder.baseRequest = builderbaseRequest;
                    }
                    _ret = 0;
                    break;
                case 2:
                    builder.appId = iReader.readString(next);
                    _ret = 0;
                    break;
                case 3:
                    builder.token = iReader.readString(next);
                    _ret = 0;
                    break;
                case 4:
                    builder.isNativeView = iReader.readBoolean(next);
                    _ret = 0;
                    break;
                case 5:
                    builder.path = iReader.readString(next);
                    _ret = 0;
                    break;
                case 6:
                    builder.appType = iReader.readInteger(next);
                    _ret = 0;
                    break;
                case 7:
                    builder.forceRequestFullscreen = iReader.readBoolean(next);
                    _ret = 0;
                    break;
                case 8:
                    builder.mayRunInLandscapeCompatMode = iReader.readBoolean(next);
                    _ret = 0;
                    break;
                case 9:
                    builder.landscapeMode = iReader.readInteger(next);
                    _ret = 0;
                    break;
                case 10:
                    builder.enterPictureInPicture = iReader.readBoolean(next);
                    _ret = 0;
                    break;
                case 11:
                    builder.displayId = iReader.readInteger(next);
                    _ret = 0;
                    break;
                case 12:
                    builder.isForPreWarmLaunch = iReader.readBoolean(next);
                    _ret = 0;
                    break;
                default:
                    // -1 reports a field number outside 1 to 12.
                    _ret = -1;
            }
        }
        return _ret;
    }
    @Override public int describeContents() {
        return 0; 
    } 

    @Override public void writeToParcel(Parcel out, int flags) {
        // If toByteArray throws, for example when appId is null, buf stays empty and only a 0
        // length is written.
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
    /**
     * Android's Parcel machinery looks up this static field to create instances and arrays of this
     * type.
     */
    public static final Parcelable.Creator<WMPFLaunchWxaAppRequest> CREATOR = new Parcelable.Creator<WMPFLaunchWxaAppRequest>() {public WMPFLaunchWxaAppRequest createFromParcel(Parcel in) { 
        return new WMPFLaunchWxaAppRequest(in); 
    } 

    public WMPFLaunchWxaAppRequest[] newArray(int size) { 
        return new WMPFLaunchWxaAppRequest[size]; 
    } 
    };
    protected WMPFLaunchWxaAppRequest(Parcel in) {
        int _size = in.readInt(); 
        // A length of 0 leaves every field at its declared default, with appId null. An
        // IOException during parseFrom is swallowed, so the object is still constructed.
        if (_size > 0) {
            byte[] _data = new byte[_size];
            in.readByteArray(_data);
            try {
                this.parseFrom(_data);
            } catch (IOException e) {
                
            }
        }
    }
    public WMPFLaunchWxaAppRequest() { super(); }
}
