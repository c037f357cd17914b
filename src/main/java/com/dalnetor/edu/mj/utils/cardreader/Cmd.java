/*
 * Base for byte-frame commands: subclasses set a type byte, a code byte and an optional payload,
 * and toByteArray frames them with lengths, a checksum and the etx byte.
 */
package com.dalnetor.edu.mj.utils.cardreader;

public abstract class Cmd {

    private byte etx = (byte) 0x03;
    private byte ctype, cmd, flen, dlen, bcc;
    private byte info[];

    public Cmd(byte ctype, byte cmd) {
        this.ctype = ctype;
        this.cmd = cmd;
    }

    protected void setInfo(byte[] info) {
        this.info = info;
    }


    public byte[] toByteArray() {
        flen = 0x06;
        if (info != null && info.length > 0) {
            dlen = (byte) info.length;
            // Payloads of at most 121 bytes keep the byte-sized flen positive.
            flen += dlen;
        }
        byte[] data = new byte[flen];
        data[0] = flen;
        data[1] = ctype;
        data[2] = cmd;
        data[3] = dlen;
        if (info != null && info.length > 0)
            System.arraycopy(info, 0, data, 4, dlen);
        bcc = (byte) 0x00;
        // The checksum is the XOR of all bytes before it, then inverted. For example, nine payload
        // bytes give flen 15, an XOR over indexes 0 to 12, bcc at 13 and etx at 14.
        for (int i = 0; i < flen - 2; i++) {
            bcc ^= data[i];
        }
        bcc ^= (byte) 0xff;
        data[flen - 2] = bcc;
        data[flen - 1] = etx;
        return data;
    }
}
