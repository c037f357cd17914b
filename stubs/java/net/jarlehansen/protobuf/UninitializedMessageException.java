/*
 * Stand-in for the protobuf runtime's UninitializedMessageException: a required field is missing
 * when a message is written or parsed. An IOException, so the messages' Parcel code that catches
 * IOException writes a zero length instead of failing.
 */
package net.jarlehansen.protobuf;

public class UninitializedMessageException extends java.io.IOException {
    public UninitializedMessageException(String message) {
        super(message);
    }
}
