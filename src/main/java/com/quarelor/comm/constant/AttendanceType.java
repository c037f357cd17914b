/*
 * Names the attendance modes and resolves one from a device type string or an op code, falling
 * back to NORMAL when nothing matches.
 */
package com.quarelor.comm.constant;

public enum AttendanceType {
    NORMAL(-1,-1,1,"NULL","NULL"),
    WST(-1,-1,1,"WST","微视通");
    private int type = 0;
    private int op = 0;
    private String dType = "";
    private int uploadPictrueType = 1;
    private String note;

    AttendanceType(int type,int op, int uploadPictrueType, String dType, String note) {
        this.type = type;
        this.op = op;
        this.dType = dType;
        this.uploadPictrueType = uploadPictrueType;
        this.note = note;
    }

    public int getOp() {
        return op;
    }

    public int getUploadPictrueType() {
        return uploadPictrueType;
    }

    /**
     * The constant is on the left of equals, so a null type does not throw; "WST" yields WST,
     * while null, "NULL" or any other text yields NORMAL.
     */
    public static AttendanceType valueOfType(String type){
        if(NORMAL.dType.equals(type)){
            return NORMAL;
        }else if(WST.dType.equals(type)){
            return WST;
        }
        // 默认是普通
        return NORMAL;
    }

    /**
     * Both constants hold op -1, so NORMAL is matched first for -1 and the default covers every
     * other value, giving NORMAL for every input.
     */
    public static AttendanceType valueOfOp(int op){
        if(op == NORMAL.op){
            return NORMAL;
        }else if(op == WST.op){
            return WST;
        }
        // 默认是普通
        return NORMAL;
    }

    public String getDType() {
        return dType;
    }


    public String getNote() {
        return note;
    }
}
