/*
 * Holds one attendance or access event as a set of fields, plus int constants for kinds of event,
 * open or close and the way the event was made. generateData writes seventeen fields into a new
 * JSONObject, each under a key equal to its field name, and releaseData reads the same seventeen
 * keys back. A field added to one method must be added to the other, or it is lost on a round
 * trip. id, score, ts, both upload flags and valid are never written or read by either method, so
 * they live only on the local object.
 */
package com.quarelor.comm.entity;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤记录
 */

public class Attendance implements Command.CommandAdapter {

    /**
     * Values in different groups below overlap: 1 is TYPE_CARD, TYPE_KQ, TYPE_OPEN and
     * TYPE_WAY_CARD at once, so a bare int cannot be read without knowing which group it was taken
     * from.
     */
    public final static int TYPE_WORK_NORMAL = -1;
    public final static int TYPE_CANDF = 3;
    public final static int TYPE_FACE = 2;
    public static final int TYPE_CARD = 1;

    // 考勤
    public final static int TYPE_KQ = 1;
    //门禁
    public final static int TYPE_MJ = 2;
    //互盟电
    public final static int TYPE_HMD = 3;
    //用电异常
    public final static int TYPE_TZERROR = 4;
    //教室电
    public final static int TYPE_ROOM = 4;
    //门禁教室拆分
    public final static int TYPE_MJ_ROOM = 5;
    //接送（黑名单）
    public final static int TYPE_JS_MJ_STU = 8;


    public final static int TYPE_OPEN = 1;
    public final static int TYPE_CLOSE = 2;

    // 门禁-- 刷卡
    public final static int TYPE_WAY_CARD = 1;
    // 门禁-- 人脸
    public final static int TYPE_WAY_FACE = 2;
    public final static int TYPE_BUS = 6;



    /**
     * Fields from here through isps are the ones carried in JSON, each under a key spelled exactly
     * like the field.
     */
    private int op;
    private int ut;
    private String uid;
    private String ucard;
    private String tw; // 时段
    private String rtime; // 时间
    private int rinout;
    private int ropen;
    private int rillegal;
    private int rway;
    private int period;
    /**
     * The encoded image is put into the same JSONObject as the other fields, so a record with a
     * picture makes a large payload.
     */
    private String rpic; // base64文件
    private String rrmk; // 备注
    private String mdcode;
    private String fid;
    private String fname;
    private int isps;

    //服务器保存的
    private String id;
    /**
     * Like id above, not part of the JSON exchange; it changes only through setScore.
     */
    private double score;
    /**
     * Stamped with the wall-clock time in milliseconds when the object is constructed, so an
     * object later filled by releaseData keeps its own creation time, not one taken from the data.
     */
    private long ts = System.currentTimeMillis();

    //是否已经上传记录给服务器
    private int hasUploadRecord;

    //是否已经上传pic给服务器
    private int hasUploadPhoto;

    // 该记录是否有效
    private boolean valid;

    /**
     * Builds a fresh JSONObject on each call. With org.json, put with a null value removes the
     * key, so any String field still null is left out rather than written as null. The int fields
     * are always present, as 0 if never set.
     */
    @Override
    public JSONObject generateData() {
        JSONObject data = new JSONObject();

        try {
            data.put("op", op);
            data.put("ut", ut);
            data.put("uid", uid);
            data.put("ucard", ucard);
            data.put("tw", tw);
            data.put("rtime", rtime);
            data.put("rinout", rinout);
            data.put("ropen", ropen);
            data.put("rillegal", rillegal);
            data.put("rway", rway);
            data.put("rpic", rpic);
            data.put("period", period);
            data.put("rrmk", rrmk);
            data.put("mdcode", mdcode);
            data.put("fid", fid);
            data.put("fname", fname);
            data.put("isps", isps);
        } catch (JSONException e) {
            // Keys are fixed literals and no value is a double, so this branch is not expected to
            // run; if it did, the trace is printed and the object built so far is still returned.
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Overwrites every JSON-carried field from data. optInt gives 0 and optString gives an empty
     * string for a missing key, so absent fields are reset rather than kept. Example: {"op":2}
     * leaves op 2, rinout 0 and uid "". A null data throws NullPointerException at the first call.
     */
    @Override
    public void releaseData(JSONObject data) {
        op = data.optInt("op");
        ut = data.optInt("ut");
        uid = data.optString("uid");
        tw = data.optString("tw");
        ucard = data.optString("ucard");
        rtime = data.optString("rtime");
        rinout = data.optInt("rinout");
        ropen = data.optInt("ropen");
        rillegal = data.optInt("rillegal");
        rway = data.optInt("rway");
        period = data.optInt("period");
        rpic = data.optString("rpic");
        rrmk = data.optString("rrmk");
        mdcode = data.optString("mdcode");
        fid = data.optString("fid");
        fname = data.optString("fname");
        isps = data.optInt("isps");
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getUt() {
        return ut;
    }

    public void setUt(int ut) {
        this.ut = ut;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUcard() {
        return ucard;
    }

    public void setUcard(String ucard) {
        this.ucard = ucard;
    }

    public String getTw() {
        return tw;
    }

    public void setTw(String tw) {
        this.tw = tw;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public int getRinout() {
        return rinout;
    }

    public void setRinout(int rinout) {
        this.rinout = rinout;
    }

    public int getRopen() {
        return ropen;
    }

    public void setRopen(int ropen) {
        this.ropen = ropen;
    }

    public int getRillegal() {
        return rillegal;
    }

    public void setRillegal(int rillegal) {
        this.rillegal = rillegal;
    }

    public int getRway() {
        return rway;
    }

    public void setRway(int rway) {
        this.rway = rway;
    }

    public String getRpic() {
        return rpic;
    }

    public void setRpic(String rpic) {
        this.rpic = rpic;
    }

    public String getRrmk() {
        return rrmk;
    }

    public void setRrmk(String rrmk) {
        this.rrmk = rrmk;
    }

    /**
     * Neither JSON method touches id; it is only set through setId.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getMdcode() {
        return mdcode;
    }

    public void setMdcode(String mdcode) {
        this.mdcode = mdcode;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public int getIsps() {
        return isps;
    }

    public void setIsps(int isps) {
        this.isps = isps;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * The two upload flags are ints, unlike valid. They start at 0 and change only through their
     * setters.
     */
    public int getHasUploadRecord() {
        return hasUploadRecord;
    }

    public void setHasUploadRecord(int hasUploadRecord) {
        this.hasUploadRecord = hasUploadRecord;
    }

    public int getHasUploadPhoto() {
        return hasUploadPhoto;
    }

    public void setHasUploadPhoto(int hasUploadPhoto) {
        this.hasUploadPhoto = hasUploadPhoto;
    }

    /**
     * False until setValid is called; neither JSON method changes it.
     */
    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Prints the JSON-carried fields and the local-only ones; rpic appears in full, so the text
     * can be very long.
     */
    @Override
    public String toString() {
        return "Attendance2{" +
                "op=" + op +
                ", ut=" + ut +
                ", uid='" + uid + '\'' +
                ", ucard='" + ucard + '\'' +
                ", tw='" + tw + '\'' +
                ", rtime='" + rtime + '\'' +
                ", rinout=" + rinout +
                ", ropen=" + ropen +
                ", rillegal=" + rillegal +
                ", rway=" + rway +
                ", period=" + period +
                ", rpic='" + rpic + '\'' +
                ", rrmk='" + rrmk + '\'' +
                ", mdcode='" + mdcode + '\'' +
                ", fid='" + fid + '\'' +
                ", fname='" + fname + '\'' +
                ", isps=" + isps +
                ", id='" + id + '\'' +
                ", score=" + score +
                ", ts=" + ts +
                ", hasUploadRecord=" + hasUploadRecord +
                ", hasUploadPhoto=" + hasUploadPhoto +
                ", valid=" + valid +
                '}';
    }
}
