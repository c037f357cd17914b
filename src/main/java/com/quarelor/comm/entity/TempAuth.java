/*
 * Represents one temporary access grant for a user on a device, filled from a JSON object by
 * parse. parse reads each key with optInt or optString, so a missing key leaves 0 or an empty
 * string. isEnableAccess splits ttms into a start part and an end part, converts both with
 * DateUtils.fullString2Date and checks the current time against them. The photo helpers build a
 * URL, a local file path or a face file path from uphoto. They return null when the base or uphoto
 * is empty or is the literal text "null".
 */
package com.quarelor.comm.entity;

import com.quarelor.comm.utils.DateUtils;

import java.util.Date;

import org.json.JSONObject;

public class TempAuth {
    //临时权限操作类型(修改或是删除)
    public final static int OPTION_MODIFY = 1;
    public final static int OPTION_DELETE = 2;
    //用户类型，USER_TYPE:1-学生，2-教师，3-家长
    public final static int USER_TYPE_STU = 1;
    public final static int USER_TYPE_TCH = 2;
    public final static int USER_TYPE_FAM = 3;

    //临时权限操作类型(修改或是删除)
    private int op;

    //临时权限id
    private String tid;

    //临时权限开始和结束时间(前14位为开始时间，第16位起为结束时间)
    private String ttms;

    //临时权限备注
    private String trmk;

    //用户类型，USER_TYPE:1-学生，2-教师，3-家长
    private int utype;

    //用户id(student,teacher,family)
    private String uid;

    //用户名字(student,teacher,family)
    private String una;

    //头像地址(student,teacher,family)
    private String uphoto;

    //添加的用户编号
    private String ucode;

    //用户性别
    private String ugender;

    //用户卡号
    private String ucard;

    //学生类型
    private String stype;

    //设备id
    private String did;

    /**
     * True only while the current time lies inside the window held in ttms, with both ends
     * inclusive. The character at index 14 is a separator and is skipped. A ttms shorter than 15
     * characters, or a part that does not give a date (null), denies access.
     */
    public boolean isEnableAccess(){
        // The 15-character minimum covers the 14-character start and the separator. A ttms of
        // exactly 15 characters leaves an empty end part, which is still passed on to the parser.
        if (ttms == null || ttms.length() < 15) {
            return false;
        }
        // For a 29-character ttms, the start is characters 0 to 13 and the end is characters 15 to
        // 28. The end length is not checked here, so rejecting a bad end is left to the parser.
        String startDate = ttms.substring(0, 14);
        String endDate   = ttms.substring(15);
        Date startTime = DateUtils.fullString2Date(startDate);
        Date endTime   = DateUtils.fullString2Date(endDate);
        if(startTime != null && endTime != null){
            if(startTime.getTime() <= System.currentTimeMillis() &&
                    endTime.getTime() >= System.currentTimeMillis()){
                return true;
            }
        }
        return false;
    }

    /**
     * A missing numeric key gives 0, which matches neither option and no user type. A missing text
     * key gives an empty string rather than null. A null data throws NullPointerException at the
     * first optInt call.
     */
    public static TempAuth parse(JSONObject data){
        TempAuth tempAuth = new TempAuth();
        tempAuth.setOp(data.optInt("op"));
        tempAuth.setUtype(data.optInt("utype"));
        tempAuth.setTid(data.optString("tid"));
        tempAuth.setTtms(data.optString("ttms"));
        tempAuth.setTrmk(data.optString("trmk"));
        tempAuth.setUid(data.optString("uid"));
        tempAuth.setUna(data.optString("una"));
        tempAuth.setUphoto(data.optString("uphoto"));
        tempAuth.setUcode(data.optString("ucode"));
        tempAuth.setUgender(data.optString("ugender"));
        tempAuth.setUcard(data.optString("ucard"));
        tempAuth.setStype(data.optString("stype"));
        tempAuth.setDid(data.optString("did"));
        return tempAuth;
    }

    /**
     * Joins with a single '/', so a base that already ends in '/' gives a double slash. Base "b"
     * and uphoto "img/u/12.jpg" give "b/img/u/12.jpg".
     */
    public String getPhotoUrl(String baseUrl){
        if(baseUrl == null || baseUrl.isEmpty()){
            return null;
        }
        if(uphoto == null || uphoto.isEmpty() || "null".equals(uphoto)){
            return null;
        }
        return baseUrl + "/" + uphoto;
    }

    /**
     * Only the part after the last '/' is kept, so photos with the same file name in different
     * folders map to the same local path.
     */
    public String getPhotoPath(String baseDir){
        if(baseDir == null || baseDir.isEmpty()){
            return null;
        }
        if(uphoto == null || uphoto.isEmpty() || "null".equals(uphoto)){
            return null;
        }
        // The file name goes after a '/', so baseDir needs no trailing one: "img/u/12.jpg" or a
        // bare "12.jpg" under "/sd/p" gives "/sd/p/12.jpg".
        String photoPath = "/" + uphoto.substring(uphoto.lastIndexOf('/') + 1);
        return baseDir + photoPath;
    }

    public String getFacePath(String baseDir){
        if(baseDir == null || baseDir.isEmpty()){
            return null;
        }
        if(uphoto == null || uphoto.isEmpty() || "null".equals(uphoto)){
            return null;
        }
        // The test is > 0, so a uphoto whose only slash is at the start, such as "/12.jpg", takes
        // the else branch just like one with no slash.
        if(uphoto.lastIndexOf("/") > 0){
            // Drops the extension, if any: "img/u/12.jpg" under "/sd/f" gives "/sd/f/12", and
            // "img/u/12" gives the same.
            int slash = uphoto.lastIndexOf('/');
            int dot = uphoto.lastIndexOf('.');
            // Comparing dot with slash ignores dots in folder names. "v1.2/12" under "/sd/f" gives
            // "/sd/f/12" rather than a cut at the folder's dot.
            String photoPath = uphoto.substring(slash, dot > slash ? dot : uphoto.length());
            return baseDir + photoPath;
        }else{
            // Here uphoto comes back as is, not joined to baseDir, so "12.jpg" returns "12.jpg"
            // with its extension.
            return uphoto;
        }

    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTtms() {
        return ttms;
    }

    public void setTtms(String ttms) {
        this.ttms = ttms;
    }

    public String getTrmk() {
        return trmk;
    }

    public void setTrmk(String trmk) {
        this.trmk = trmk;
    }

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUna() {
        return una;
    }

    public void setUna(String una) {
        this.una = una;
    }

    public String getUphoto() {
        return uphoto;
    }

    public void setUphoto(String uphoto) {
        this.uphoto = uphoto;
    }

    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    public String getUgender() {
        return ugender;
    }

    public void setUgender(String ugender) {
        this.ugender = ugender;
    }

    public String getUcard() {
        return ucard;
    }

    public void setUcard(String ucard) {
        this.ucard = ucard;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * Lists all thirteen fields, including uid and ucard, so the output carries the user's
     * identifiers.
     */
    @Override
    public String toString() {
        return "TempAuth{" +
                "op=" + op +
                ", tid='" + tid + '\'' +
                ", ttms='" + ttms + '\'' +
                ", trmk='" + trmk + '\'' +
                ", utype=" + utype +
                ", uid='" + uid + '\'' +
                ", una='" + una + '\'' +
                ", uphoto='" + uphoto + '\'' +
                ", ucode='" + ucode + '\'' +
                ", ugender='" + ugender + '\'' +
                ", ucard='" + ucard + '\'' +
                ", stype='" + stype + '\'' +
                ", did='" + did + '\'' +
                '}';
    }
}
