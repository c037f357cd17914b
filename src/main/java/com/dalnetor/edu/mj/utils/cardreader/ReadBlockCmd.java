/*
 * Command whose payload starts with a block number, followed by fixed bytes; any block outside
 * 0-63 is replaced by 0, so 70 sends 0.
 */
package com.dalnetor.edu.mj.utils.cardreader;

public class ReadBlockCmd extends Cmd {

    public ReadBlockCmd(int block) {
        super((byte) 0x02, (byte) 0x52);
        setInfo(new byte[]{(byte) (block >= 0 && block < 64 ? block : 0), (byte) 0x01, (byte) 0x60, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xff, (byte) 0xff, (byte) 0xff});
    }
}
