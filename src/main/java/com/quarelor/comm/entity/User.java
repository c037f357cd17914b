/*
 * Represents a student, teacher or family member read from JSON by parse, with helpers that derive
 * paths and names from uphoto. getPhotoUrl joins uphoto to a base URL, while getPhotoPath and
 * getPhotoName keep only its last path element. getFacePath and getFaceFeature also drop the
 * extension. Each helper treats an empty uphoto or the literal text "null" as no photo and returns
 * null. ucardstatus is not read from JSON and stays 0 until setuCardStatus is called.
 */
package com.quarelor.comm.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class User {
    public static final String GENDER_MALE = "MALE";
    public static final String GENDER_FEMALE = "FEMALE";

    //学生类型（WALK-走读生，DORM-住宿生，NOON-午托生）
    public static final String STUDENT_TYPE_WALK = "WALK";
    public static final String STUDENT_TYPE_DORM = "DORM";
    public static final String STUDENT_TYPE_NOON = "NOON";

    //用户类型（1-学生，2-教师,3-家长）
    public static final int USER_TYPE_STU = 1;
    public static final int USER_TYPE_TCH = 2;
    public static final int USER_TYPE_FAM = 3;

    public static final int RLSH_1 = 1;
    public static final int RLSH_2 = 2;
    public static final int RLSH_3 = 3;
    public static final int RLSH_4 = 4;
    public static final int RLSH_5 = 5;
    public static final int RLSH_6 = 6;
    public static final int RLSH_7 = 7;

    //用户类型,1-学生，2-老师，3-家长
    private int ut;

    //用户id
    private String uid;

    //用户名字
    private String una;

    //声音特征地址
    private String uvoice;

    //脸部头像地址
    private String uphoto;

    //用户编号
    private String ucode;

    //用户性别
    private String ugender;

    //用户卡号
    private String ucard;

    //用户卡状态
    private int ucardstatus = 0;

    //用户电话号码
    private String uphone;

    //学生对应学校id
    private String sid;

    //学生对应学生类型
    private String stype;

    //设备id
    private String did;

    //组id
    private String gid;

    private int rlsh;

    /**
     * Missing numeric keys give 0 and missing text keys give an empty string. A null data throws
     * NullPointerException on the first call.
     */
    public static User parse(JSONObject data){
        User user = new User();
        user.setUt(data.optInt("ut"));
        user.setUid(data.optString("uid"));
        user.setUna(data.optString("una"));
        user.setUvoice(data.optString("uvoice"));
        user.setUphoto(data.optString("uphoto"));
        user.setUcode(data.optString("ucode"));
        user.setUgender(data.optString("ugender"));
        // Only ucard is filtered. An empty value or the text "null" leaves the field null, so no
        // card shows as null, while the other text fields hold "" when their key is absent.
        String card = data.optString("ucard");
        if(!TextUtils.isEmpty(card) && !"null".equals(card)){
            user.setUcard(card);
        }
        user.setUphone(data.optString("uphone"));
        user.setSid(data.optString("sid"));
        user.setStype(data.optString("stype"));
        user.setDid(data.optString("did"));
        user.setGid(data.optString("gid"));
        user.setRlsh(data.optInt("rlsh"));
        return user;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so only the text "null" needs an extra test. Base
     * "b" and uphoto "img/u/12.jpg" give "b/img/u/12.jpg".
     */
    public String getPhotoUrl(String baseUrl){
        if(TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(uphoto)
                || "null".equals(uphoto)){
            return null;
        }
        return baseUrl + "/" + uphoto;
    }

    /**
     * Folders in uphoto are dropped, so two photos with one file name in different folders share a
     * path.
     */
    public String getPhotoPath(String baseDir){
        if(baseDir == null || baseDir.isEmpty()){
            return null;
        }
        if(uphoto == null || uphoto.isEmpty() || "null".equals(uphoto)){
            return null;
        }
        // The file name goes after a '/': "img/u/12.jpg" or a bare "12.jpg" under "/sd/p" gives
        // "/sd/p/12.jpg".
        String photoPath = "/" + uphoto.substring(uphoto.lastIndexOf('/') + 1);
        return baseDir + photoPath;
    }

    /**
     * baseDir only gates the result. A null or empty one gives null; any other value gives the
     * same name whatever it is.
     */
    public String getPhotoName(String baseDir){
        if(baseDir == null || baseDir.isEmpty()){
            return null;
        }
        if(uphoto == null || uphoto.isEmpty() || "null".equals(uphoto)){
            return null;
        }
        // Returns only the file name with a leading '/', e.g. "/12.jpg".
        return "/" + uphoto.substring(uphoto.lastIndexOf('/') + 1);
    }

    /**
     * 得到人脸特征文件路径
     */
    public String getFacePath(String baseDir){
        // Unlike getFacePath in TempAuth, a uphoto with no slash after index 0, such as "12.jpg",
        // gives null here rather than uphoto itself. Any exception is printed and also gives null.
        try{
            if(baseDir == null || baseDir.isEmpty()){
                return null;
            }
            if(uphoto == null || uphoto.isEmpty() || "null".equals(uphoto)){
                return null;
            }
            if(uphoto.lastIndexOf("/") > 0){
                // "img/u/12.jpg" or "img/u/12" under "/sd/f" gives "/sd/f/12".
                int slash = uphoto.lastIndexOf('/');
                int dot = uphoto.lastIndexOf('.');
                // A dot inside a folder name is ignored, so "v1.2/12" under "/sd/f" gives
                // "/sd/f/12".
                String photoPath = uphoto.substring(slash, dot > slash ? dot : uphoto.length());
                return baseDir + photoPath;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取人脸特征
     */
    public String getFaceFeature(){
        // Returns the same bare name that getFacePath ends with, but without the slash. A uphoto
        // of "12.jpg", which has no slash, gives null, as do an empty uphoto and "null".
        if(!TextUtils.isEmpty(uphoto) && !"null".equals(uphoto)){
            if(uphoto.lastIndexOf("/") > 0){
                 // The +1 drops the slash: "img/u/12.jpg" or "img/u/12" gives "12".
                 int slash = uphoto.lastIndexOf('/');
                 int dot = uphoto.lastIndexOf('.');
                 return uphoto.substring(slash + 1, dot > slash ? dot : uphoto.length());
            }
        }
        return null;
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

    public String getUna() {
        return una;
    }

    public void setUna(String una) {
        this.una = una;
    }

    public String getUvoice() {
        return uvoice;
    }

    public void setUvoice(String uvoice) {
        this.uvoice = uvoice;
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

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUcard() {
        return ucard;
    }

    public void setUcard(String ucard) {
        this.ucard = ucard;
    }

    public String getUphone() {
        return uphone;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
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

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * rlsh is read with optInt, so a missing key gives 0, outside the RLSH_1 to RLSH_7 values.
     */
    public int getRlsh() {
        return rlsh;
    }

    public void setRlsh(int rlsh) {
        this.rlsh = rlsh;
    }

    public int getuCardStatus() {
        return ucardstatus;
    }

    public void setuCardStatus(int uCardStatus) {
        this.ucardstatus = uCardStatus;
    }

    /**
     * Prints all fifteen fields, including the phone and card numbers.
     */
    @Override
    public String toString() {
        return "User{" +
                "ut=" + ut +
                ", uid='" + uid + '\'' +
                ", una='" + una + '\'' +
                ", uvoice='" + uvoice + '\'' +
                ", uphoto='" + uphoto + '\'' +
                ", ucode='" + ucode + '\'' +
                ", ugender='" + ugender + '\'' +
                ", ucard='" + ucard + '\'' +
                ", uphone='" + uphone + '\'' +
                ", sid='" + sid + '\'' +
                ", stype='" + stype + '\'' +
                ", did='" + did + '\'' +
                ", gid='" + gid + '\'' +
                ", rlsh=" + rlsh +
                ", ucardstatus=" + ucardstatus +
                '}';
    }
}
