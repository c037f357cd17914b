/*
 * Stand-in for the protobuf runtime's InputReader: reads fields in the protobuf wire format. After
 * getNextFieldNumber, a read* call reads that field's value; getPreviousTagDataTypeAndReadContent
 * skips it. readMessages also takes the directly following fields of the same number.
 */
package net.jarlehansen.protobuf.input;

import net.jarlehansen.protobuf.UnknownTagHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;

public class InputReader {
    private final byte[] data;
    private final UnknownTagHandler handler;
    private int pos;
    private int fieldNumber;
    private int wireType;

    public InputReader(byte[] data, UnknownTagHandler handler) {
        this.data = data;
        this.handler = handler;
    }

    /** The next field's number, or 0 at the end of the data. */
    public int getNextFieldNumber() throws IOException {
        if (pos >= data.length) {
            fieldNumber = 0;
            return 0;
        }
        long tag = varint();
        fieldNumber = (int) (tag >>> 3);
        wireType = (int) (tag & 7);
        return fieldNumber;
    }

    private long varint() throws IOException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos >= data.length) {
                throw new IOException("truncated varint");
            }
            byte b = data[pos++];
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IOException("malformed varint");
    }

    private void expect(int field, int type) throws IOException {
        if (field != fieldNumber || type != wireType) {
            throw new IOException("field " + fieldNumber + " (wire type " + wireType + ") read as "
                    + field + " (wire type " + type + ")");
        }
    }

    private byte[] bytes() throws IOException {
        long length = varint();
        if (length < 0 || length > data.length - pos) {
            throw new IOException("truncated field " + fieldNumber);
        }
        byte[] value = Arrays.copyOfRange(data, pos, pos + (int) length);
        pos += (int) length;
        return value;
    }

    public int readInteger(int field) throws IOException {
        expect(field, 0);
        return (int) varint();
    }

    public long readLong(int field) throws IOException {
        expect(field, 0);
        return varint();
    }

    public boolean readBoolean(int field) throws IOException {
        expect(field, 0);
        return varint() != 0;
    }

    public String readString(int field) throws IOException {
        expect(field, 2);
        return new String(bytes(), StandardCharsets.UTF_8);
    }

    public LinkedList<byte[]> readMessages(int field) throws IOException {
        expect(field, 2);
        LinkedList<byte[]> messages = new LinkedList<>();
        messages.add(bytes());
        while (pos < data.length) {
            int mark = pos;
            if (getNextFieldNumber() != field || wireType != 2) {
                pos = mark;
                fieldNumber = field;
                wireType = 2;
                break;
            }
            messages.add(bytes());
        }
        return messages;
    }

    /** Skips the value of the field whose tag was read last, telling the handler of it. */
    public void getPreviousTagDataTypeAndReadContent() throws IOException {
        switch (wireType) {
            case 0:
                varint();
                break;
            case 1:
                pos += 8;
                break;
            case 2:
                bytes();
                break;
            case 5:
                pos += 4;
                break;
            default:
                throw new IOException("unsupported wire type " + wireType);
        }
        if (pos > data.length) {
            throw new IOException("truncated field " + fieldNumber);
        }
        if (handler != null) {
            handler.unknownTag(fieldNumber, wireType);
        }
    }
}
