/*
 * Stand-in for the protobuf runtime's OutputWriter: writes fields in the protobuf wire format.
 * writeMessage writes only the tag and length of a nested message; its fields follow.
 */
package net.jarlehansen.protobuf.output;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class OutputWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void varint(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private void tag(int fieldNumber, int wireType) {
        varint(((long) fieldNumber << 3) | wireType);
    }

    public void writeInteger(int fieldNumber, int value) {
        tag(fieldNumber, 0);
        varint(value);
    }

    public void writeLong(int fieldNumber, long value) {
        tag(fieldNumber, 0);
        varint(value);
    }

    public void writeBoolean(int fieldNumber, boolean value) {
        tag(fieldNumber, 0);
        out.write(value ? 1 : 0);
    }

    public void writeString(int fieldNumber, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        tag(fieldNumber, 2);
        varint(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public void writeMessage(int fieldNumber, int messageSize) {
        tag(fieldNumber, 2);
        varint(messageSize);
    }
}
