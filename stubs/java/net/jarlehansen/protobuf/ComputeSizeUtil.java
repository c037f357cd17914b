/*
 * Stand-in for the protobuf runtime's ComputeSizeUtil (net.jarlehansen.protobuf): encoded sizes of
 * fields in the protobuf wire format (varint tags, int32 sign-extended to 10 bytes when negative,
 * UTF-8 strings and nested messages length-delimited).
 */
package net.jarlehansen.protobuf;

import java.nio.charset.StandardCharsets;

public class ComputeSizeUtil {
    static int tagSize(int fieldNumber) {
        return varintSize((long) fieldNumber << 3);
    }

    private static int varintSize(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public static int computeIntegerSize(int fieldNumber, int value) {
        return tagSize(fieldNumber) + varintSize(value);
    }

    public static int computeLongSize(int fieldNumber, long value) {
        return tagSize(fieldNumber) + varintSize(value);
    }

    public static int computeBooleanSize(int fieldNumber, boolean value) {
        return tagSize(fieldNumber) + 1;
    }

    public static int computeStringSize(int fieldNumber, String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return tagSize(fieldNumber) + varintSize(length) + length;
    }

    public static int computeMessageSize(int fieldNumber, int messageSize) {
        return tagSize(fieldNumber) + varintSize(messageSize) + messageSize;
    }
}
