/*
 * Turns a dormitory attendance query response into a list of DormAttRecord, optionally keeping
 * only records that carry a ktime.
 */
package com.quarelor.comm.net.subscribe;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quarelor.comm.entity.DormAttRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询考勤记录
 */
public class DormAttRecordSubscribe extends Subscribe<List<DormAttRecord>> {

    /**
     * When true, records whose ktime is empty or the text "null" are left out.
     */
    private boolean isFilter;

    public DormAttRecordSubscribe(boolean isFilter, Callback<List<DormAttRecord>> callback) {
        super(callback);
        this.isFilter = isFilter;
    }

    @Override
    protected List<DormAttRecord> resolveData(@NonNull JSONObject response) {
        // Returns null, not an empty list, when "s" is not 1 or d.data is missing or empty; the
        // list can still come back empty when filtering drops every record.
        int res = response.optInt("s");
        if (res == 1) {
            JSONArray array = response.optJSONObject("d").optJSONArray("data");
            List<DormAttRecord> recordList;
            if (array != null && array.length() > 0) {
                recordList = new ArrayList<DormAttRecord>();
                for (int i = 0, len = array.length(); i < len; i++) {
                    DormAttRecord record = DormAttRecord.parse(array.optJSONObject(i));
                    // Entries that DormAttRecord.parse turns into null are skipped. Example: three
                    // entries, one with ktime "null", give two records with isFilter and three
                    // without.
                    if (record != null) {
                        if(isFilter){
                            if(!TextUtils.isEmpty(record.getKtime()) && !"null".equals(record.getKtime()) ){
                                recordList.add(record);
                            }
                        }else {
                            recordList.add(record);
                        }
                    }
                }
                return recordList;
            }
        }
        return null;
    }
}
