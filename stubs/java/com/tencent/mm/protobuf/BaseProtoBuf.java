/*
 * Stand-in for the base message class com.tencent.mm.protobuf.BaseProtoBuf: each message does its
 * work in op(0 write, 1 size, 2 parse bytes, 3 read one field); this class drives it with the
 * OutputWriter/InputReader stand-ins (protobuf wire format).
 */
package com.tencent.mm.protobuf;

import net.jarlehansen.protobuf.UnknownTagHandler;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

import java.io.IOException;

public abstract class BaseProtoBuf {
    protected static final UnknownTagHandler unknownTagHandler = (fieldNumber, wireType) -> { };

    protected abstract int op(int op, Object... args) throws IOException;

    public static int getNextFieldNumber(InputReader reader) throws IOException {
        return reader.getNextFieldNumber();
    }

    public int computeSize() {
        try {
            return op(1);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeFields(OutputWriter writer) throws IOException {
        op(0, writer);
    }

    public byte[] toByteArray() throws IOException {
        OutputWriter writer = new OutputWriter();
        writeFields(writer);
        return writer.toByteArray();
    }

    public BaseProtoBuf parseFrom(byte[] data) throws IOException {
        op(2, data);
        return this;
    }

    public boolean populateBuilderWithField(InputReader reader, BaseProtoBuf builder, int fieldNumber)
            throws IOException {
        return op(3, reader, builder, fieldNumber) == 0;
    }
}
