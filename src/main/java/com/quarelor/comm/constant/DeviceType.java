/*
 * Lists the device kinds, each exposing an integer code through getType: 0 for NONE and 1 for
 * GT_10M.
 */
package com.quarelor.comm.constant;

public enum DeviceType {
    NONE(0, "无"),
    GT_10M(1, "GT_10M");

    private int type = 0;

    DeviceType(int type, String note) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
