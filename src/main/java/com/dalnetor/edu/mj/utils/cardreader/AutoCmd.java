/*
 * Command with fixed type and code bytes and a fixed nine-byte payload, framed by Cmd.
 */
package com.dalnetor.edu.mj.utils.cardreader;

public class AutoCmd extends Cmd {

    public AutoCmd() {
        super((byte) 0x01, (byte) 0x47);
        setInfo(new byte[]{(byte) 0x01, (byte) 0x04, (byte) 0x60, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xff, (byte) 0xff, (byte) 0xff});
    }
}
