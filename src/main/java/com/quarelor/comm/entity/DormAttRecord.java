package com.quarelor.comm.entity;

import org.json.JSONObject;

/**
 * 宿舍考勤记录
 */
public class DormAttRecord {
    private String ktime;//考勤时间

    public static DormAttRecord parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        DormAttRecord record = new DormAttRecord();
        record.ktime = data.optString("ktime");
        return record;
    }

    public String getKtime() {
        return ktime;
    }
}
