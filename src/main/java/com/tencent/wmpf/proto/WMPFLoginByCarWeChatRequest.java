/*
 * Encodes and decodes a login request carrying an optional nested WMPFBaseRequest in field 1 and a
 * required hostAppId string in field 2. The op dispatcher writes, sizes and parses these two
 * fields, and it rejects a missing hostAppId both when encoding and after parsing. For Android
 * IPC, writeToParcel stores an int length followed by the encoded bytes. The protected Parcel
 * constructor reads them back in that order and parses them, and CREATOR exposes that constructor.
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

public class WMPFLoginByCarWeChatRequest extends WMPFRequest {

    /**
     * Required field 2: a null value makes op 0 and op 2 throw UninitializedMessageException.
     */
    public String hostAppId;

    @Override
    protected final int op(int _op, Object... _args) throws IOException {
        int _ret = -1;
        if (_op == 0) { 
            OutputWriter oWriter = (OutputWriter)_args[0];
            {
                // Validation happens before any output, so a missing hostAppId leaves the writer
                // untouched.
                if (hostAppId == null) {
                    throw new UninitializedMessageException("Not all required fields were included: hostAppId");
                }
                // baseRequest is optional. When null, field 1 is left out and only hostAppId is
                // written.
                if (baseRequest != null) {
                    oWriter.writeMessage(1, baseRequest.computeSize());
                    baseRequest.writeFields(oWriter);
                }
                if (hostAppId != null) {
                    oWriter.writeString(2, hostAppId);
                }
            }
            _ret = 0;
        } else if (_op == 1) { 
            // The same two null checks as op 0 decide which terms are added. For example, with
            // baseRequest null the size is just that of string field 2.
            int _size = 0;
            if (baseRequest != null) {
                _size += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            }
            if (hostAppId != null) {
                _size += ComputeSizeUtil.computeStringSize(2, hostAppId);
            }

            _ret = _size;
        } else if (_op == 2) { 
            byte[] _data = (byte[])_args[0];
            InputReader iReader = new InputReader(_data, unknownTagHandler);
            // Reads field numbers while they are positive. A number the superclass handler does
            // not claim is passed to getPreviousTagDataTypeAndReadContent before the loop reads
            // on.
            for (int i = getNextFieldNumber(iReader); i > 0; i = getNextFieldNumber(iReader)) {
                boolean found = super.populateBuilderWithField(iReader, this, i);
                if (!found) {
                    iReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            {
                // Runs after the buffer is exhausted, so input without field 2 is rejected even if
                // field 1 decoded.
                if (hostAppId == null) {
                    throw new UninitializedMessageException("Not all required fields were included: hostAppId");
                }
            }

            _ret = 0;
        } else if (_op == 3) { 
            InputReader iReader = (InputReader)_args[0];
            WMPFLoginByCarWeChatRequest builder = (WMPFLoginByCarWeChatRequest)_args[1];
            int next = ((Integer)_args[2]).intValue();
            // Field 1 is decoded into nested WMPFBaseRequest objects and field 2 into hostAppId.
            // Anything else gives -1.
            switch (next) {
                case 1:
                    LinkedList<byte[]> baseRequestLst = iReader.readMessages(next);
                    int baseRequestLength = baseRequestLst.size();
                    // Each listed nested message yields a new WMPFBaseRequest that overwrites
                    // builder.baseRequest, so with several occurrences the final one is kept.
                    for (int index = 0; index < baseRequestLength; index++) {
                        byte[] baseRequestData = baseRequestLst.get(index);
                        WMPFBaseRequest builderbaseRequest = new WMPFBaseRequest();
                        InputReader baseRequestInputReader = new InputReader(baseRequestData, unknownTagHandler);
                        boolean baseRequestResult = true;
                        // Keeps filling the nested request until populateBuilderWithField returns
                        // false.
                        while (baseRequestResult) {
                            int baseRequestNext = getNextFieldNumber(baseRequestInputReader);
                            baseRequestResult = builderbaseRequest.populateBuilderWithField(baseRequestInputReader, builderbaseRequest, baseRequestNext);
                        }
                        builder.baseRequest = builderbaseRequest;
                    }
                    _ret = 0;
                    break;
                case 2:
                    builder.hostAppId = iReader.readString(next);
                    _ret = 0;
                    break;
                default:
                    _ret = -1;
            }
        }
        return _ret;
    }

    public int describeContents() {
        return 0;  
    }

    public void writeToParcel(Parcel out, int flags) {
        // If toByteArray throws, for instance because hostAppId is null, buf remains empty and a 0
        // length is written with no array.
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
     * Android requires this public static CREATOR to unmarshal the type from a Parcel.
     */
    public static final Parcelable.Creator<WMPFLoginByCarWeChatRequest> CREATOR = new Parcelable.Creator<WMPFLoginByCarWeChatRequest>() {
        public WMPFLoginByCarWeChatRequest createFromParcel(Parcel in) {
            return new WMPFLoginByCarWeChatRequest(in);
        }

        public WMPFLoginByCarWeChatRequest[] newArray(int size) {
            return new WMPFLoginByCarWeChatRequest[size];
        }
    };

    protected WMPFLoginByCarWeChatRequest(Parcel in) {
        int _size = in.readInt();
        // A 0 length skips parsing, so hostAppId stays null. An IOException from parseFrom is
        // ignored and the constructor returns normally.
        if (_size > 0) {
            byte[] _data = new byte[_size];
            in.readByteArray(_data);
            try {
                this.parseFrom(_data);
            } catch (IOException e) {

            }
        }
    }
    public WMPFLoginByCarWeChatRequest() { super(); }
}
