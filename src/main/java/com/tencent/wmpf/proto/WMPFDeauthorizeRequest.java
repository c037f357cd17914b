/*
 * Encodes a deauthorize request whose only content is an optional nested base request in field 1,
 * as a protobuf message carried in a Parcel. op writes for code 0, sizes for 1, parses a byte
 * array for 2, stores one field for 3, and returns -1 otherwise. Nothing is required, so an empty
 * object encodes to zero bytes and parses without error.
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

public class WMPFDeauthorizeRequest extends WMPFRequest {
    public static final Parcelable.Creator<WMPFDeauthorizeRequest> CREATOR = new Parcelable.Creator<WMPFDeauthorizeRequest>() {
        public WMPFDeauthorizeRequest createFromParcel(Parcel parcel) {
            return new WMPFDeauthorizeRequest(parcel);
        }

        public WMPFDeauthorizeRequest[] newArray(int i) {
            return new WMPFDeauthorizeRequest[i];
        }
    };

    protected final int op(int op, Object... objs) throws IOException {
        if (op == 0) {
            // write
            OutputWriter outputWriter = (OutputWriter) objs[0];
            // With baseRequest null nothing is written at all, so the message is empty.
            if (this.baseRequest != null) {
                outputWriter.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(outputWriter);
            }
            return 0;
        }
        if (op == 1) {
            // computeSize
            int totalSize = 0 + (this.baseRequest != null ? 0 + ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize()) : 0);
            return totalSize;
        }
        if (op == 2) {
            // read
            InputReader inputReader = new InputReader((byte[]) objs[0], unknownTagHandler);
            // Stops when getNextFieldNumber returns zero or less. Fields that are not accepted go
            // to getPreviousTagDataTypeAndReadContent, and no required-field check follows.
            for (int nextFieldNumber = WMPFRequest.getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = WMPFRequest.getNextFieldNumber(inputReader)) {
                if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            return 0;
        }
        if (op != 3) {
            return -1;
        }
        InputReader reader = (InputReader) objs[0];
        WMPFDeauthorizeRequest builder = (WMPFDeauthorizeRequest) objs[1];
        int fieldNumber = ((Integer) objs[2]).intValue();
        if (fieldNumber != 1) {
            return -1;
        }
        // Each occurrence of field 1 is parsed into a new WMPFBaseRequest and assigned, so the
        // last one is kept. fieldNumber then becomes the list index.
        LinkedList baseRequestList = reader.readMessages(fieldNumber);
        int size = baseRequestList.size();
        for (fieldNumber = 0; fieldNumber < size; fieldNumber++) {
            byte[] data = (byte[]) baseRequestList.get(fieldNumber);
            WMPFBaseRequest baseRequestBuilder = new WMPFBaseRequest();
            InputReader innerReader = new InputReader(data, unknownTagHandler);
            boolean hasMore = true;
            while (hasMore) {
                int nestedFieldNumber = WMPFRequest.getNextFieldNumber(innerReader);
                // Parsing of the nested message ends at the first field populateBuilderWithField
                // rejects.
                hasMore = baseRequestBuilder.populateBuilderWithField(innerReader, baseRequestBuilder, nestedFieldNumber);
            }
            builder.baseRequest = baseRequestBuilder;
        }
        return 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        byte[] buffer = new byte[0];
        try {
            buffer = toByteArray();
        } catch (IOException e) {
        }
        // Example: with no baseRequest the buffer is empty, so the parcel holds only the int 0 and
        // no byte array.
        parcel.writeInt(buffer.length);
        if (buffer.length > 0) {
            parcel.writeByteArray(buffer);
        }
    }

    public WMPFDeauthorizeRequest() {
    }

    protected WMPFDeauthorizeRequest(Parcel parcel) {
        int bufferLen = parcel.readInt();
        // This matches writeToParcel: a zero length reads nothing more and leaves baseRequest
        // null.
        if (bufferLen > 0) {
            byte[] buffer = new byte[bufferLen];
            parcel.readByteArray(buffer);
            try {
                parseFrom(buffer);
            } catch (IOException e) {
            }
        }
    }
}
