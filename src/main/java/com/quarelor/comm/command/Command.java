/*
 * Holds one protocol message: header fields plus a JSON data string that carries its own copy of
 * msq and mts. A sender fills data through setData with an adapter, which stamps the command's
 * current msq and mts into the adapter's JSON. A receiver calls releaseData, which hands the JSON
 * to the adapter only when those embedded values equal the header's. getData fills an empty data
 * with just msq and mts on first read and keeps that value, so msq and mts must be set before data
 * is built or read.
 */
package com.quarelor.comm.command;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class Command {

    /**
     * Leaves every field at its declared default; CommandFactory.parse, in the same package, uses
     * it and then sets each field from the received JSON.
     */
    protected Command() {
    }

    /**
     * Builds a command with the given ctp and cmd; msq starts at 1 and mts at the construction
     * time until they are set.
     */
    public Command(int type, String cmd) {
        this();
        this.ctp = type;
        this.cmd = cmd;
    }

    /**
     * Values 1 and 2 match COMMAND_MRS_SUCC and COMMAND_MRS_RETRY below; 99 has no COMMAND_MRS_
     * counterpart.
     */
    public static final int COMMAND_RES_SUCC = 1, COMMAND_RES_RETRY = 2, COMMAND_RES_FAIL = 99;
    public static final int COMMAND_TYPE_REQUEST = 1, COMMAND_TYPE_RESPONSE = 2;

    /**
     * cmd codes are Strings, so the leading zero in values such as "00" is part of the value.
     */
    public static final String COMMAND_AUTH = "00", COMMAND_HEART_BEAT = "01", COMMAND_APP_PUSH = "02", COMMAND_SCHOOL_INFO = "03";

    public static final String COMMAND_DEVICE_CONFIG = "08", COMMAND_DEVICE_RESET = "09";

    public static final String COMMAND_DATA_DEPARTMENT = "10", COMMAND_DATA_USER = "11", COMMAND_DATA_CARD = "12", COMMAND_CHECK_IN = "13", COMMAND_DATA_UPLOAD = "20";

    public static final String COMMAND_ATTEND_STAT = "40", COMMAND_ATTEND_RECORD = "41";

    public static final String COMMAND_HOLIDAY_SETTING = "30", COMMAND_TIME_ZONE = "31", COMMAND_TIME_ZONE_GROUP = "32", COMMAND_TEMP_AUTH = "33";

    public static final String COMMAND_OPEN_DOOR = "34";

    public static final String COMMAND_ALERT_CONNECT = "50", COMMAND_ALERT_CONTACT = "51", COMMAND_ALERT_CALLLOG = "52";

    public static final String COMMAND_FILE_UPLOAD = "81";
    public static final String COMMAND_ALERT_CALLED = "53", COMMAND_ALERT_STATUS = "54", COMMAND_VISITOR = "78";

    public static final String COMMAND_SERVER_ADDRESS = "80";
    public static final String COMMAND_VERSION_CHECK = "82";
    public static final String COMMAND_DATA_UPDATE = "79";
    //终端返回mrs状态
    public static final int COMMAND_MRS_DEFAULT = 0;  //默认值
    public static final int COMMAND_MRS_SUCC = 1;      //正确处理返回
    public static final int COMMAND_MRS_RETRY = 2;    //需要重新发送
    public static final int COMMAND_MRS_COM_ERR = 3;    //命令处理出错
    public static final int COMMAND_MRS_PARAMS_ERR = 4; //命令参数出错
    public static final int COMMAND_MRS_TS_ERR = 5;   // 时间戳出错
    public static final int COMMAND_MRS_AUTH_ERR = 6; //权限验证出错
    public static final int COMMAND_MRS_OTHER_ERR = 9;  //其它未知错误
    private int ctp = COMMAND_TYPE_REQUEST;
    private int mrs;
    private int msq = 1;
    /**
     * Defaults to the creation time in milliseconds; setData and getData copy it into data, so a
     * later setMts is not reflected in data that is already built.
     */
    private long mts = System.currentTimeMillis();
    private String hid;
    private String atp;
    private String dcd;
    private String cmd;
    private String data;
    private String mrm;
    private String dname;

    /**
     * Returns true only when data is non-empty JSON whose msq and mts equal this command's;
     * otherwise the adapter is not called. Missing keys read as 0, so with msq=5 and mts=1000 a
     * payload {"msq":5,"mts":1000} is passed on, while {"mts":1000} returns false.
     */
    public boolean releaseData(@NonNull CommandAdapter commandAdapter) {
        if (this.data == null || this.data.isEmpty()) return false;
        try {
            JSONObject dJson = new JSONObject(data);
            int dMsq = dJson.optInt("msq");
            long dMts = dJson.optLong("mts");
            if (dMsq != msq || dMts != mts) return false;
            commandAdapter.releaseData(dJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Must run after setMsq and setMts, because it copies their current values into the adapter's
     * JSON; on a JSONException the previous data is kept.
     */
    public void setData(@NonNull CommandAdapter commandAdapter) {
        JSONObject dJson = commandAdapter.generateData();
        try {
            dJson.put("msq", msq);
            dJson.put("mts", mts);
            this.data = dJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the string unchanged, with no msq or mts added, so releaseData accepts it only if it
     * already carries matching values.
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * On the first read of an empty data, stores a JSON holding only msq and mts and returns that
     * from then on; if building it fails, returns "{}" without storing it.
     */
    public String getData() {
        if (data == null || data.isEmpty()) {
            JSONObject dJson = new JSONObject();
            try {
                dJson.put("msq", msq);
                dJson.put("mts", mts);
                this.data = dJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return new JSONObject().toString();
            }
        }
        return this.data;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getAtp() {
        return atp;
    }

    public void setAtp(String atp) {
        this.atp = atp;
    }

    public String getDcd() {
        return dcd;
    }

    public void setDcd(String dcd) {
        this.dcd = dcd;
    }

    public int getCtp() {
        return ctp;
    }

    public void setCtp(int ctp) {
        this.ctp = ctp;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getMsq() {
        return msq;
    }

    public void setMsq(int msq) {
        this.msq = msq;
    }

    public long getMts() {
        return mts;
    }

    public void setMts(long mts) {
        this.mts = mts;
    }

    public int getMrs() {
        return mrs;
    }

    public void setMrs(int mrs) {
        this.mrs = mrs;
    }

    public String getMrm() {
        return mrm;
    }

    public void setMrm(String mrm) {
        this.mrm = mrm;
    }

    @Override
    public String toString() {
        // Calls getData, so printing a command with empty data also fills data with msq and mts.
        return "Command{" +
                "hid='" + hid + '\'' +
                ", atp='" + atp + '\'' +
                ", dcd='" + dcd + '\'' +
                ", ctp=" + ctp +
                ", cmd='" + cmd + '\'' +
                ", msq=" + msq +
                ", mts=" + mts +
                ", data='" + getData() + '\'' +
                ", mrs=" + mrs +
                ", mrm='" + mrm + '\'' +
                ", dname='" + dname + '\'' +
                '}';
    }

    /**
     * generateData supplies the payload for setData; releaseData receives the parsed payload,
     * still including msq and mts, once the command's releaseData has matched them.
     */
    public interface CommandAdapter {

        JSONObject generateData();

        void releaseData(JSONObject data);
    }

}
