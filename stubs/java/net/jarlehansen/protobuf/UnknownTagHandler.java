/*
 * Stand-in for the protobuf runtime's UnknownTagHandler: told of each field a message skips.
 */
package net.jarlehansen.protobuf;

public interface UnknownTagHandler {
    void unknownTag(int fieldNumber, int wireType);
}
