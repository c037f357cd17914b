package com.quarelor.comm.entity;

/**
 * 签到位：sid 签到位号，did 所属宿舍，rcode 签到码
 */
public class CheckIn {
    private String sid;
    private String did;
    private String rcode;

    public CheckIn() {
    }

    public CheckIn(String sid, String did, String rcode) {
        this.sid = sid;
        this.did = did;
        this.rcode = rcode;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    @Override
    public String toString() {
        return "CheckIn{" +
                "sid='" + sid + '\'' +
                ", did='" + did + '\'' +
                ", rcode='" + rcode + '\'' +
                '}';
    }
}
