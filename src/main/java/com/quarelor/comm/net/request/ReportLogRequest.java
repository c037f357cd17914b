/*
 * Uploads a snapshot of local data counts (people, cards, photos and features) to
 * dev/save_dev_data, tagged with this device's id and the school id read from configuration at
 * construction. It inherits the base enableRequest, so it sends for any atp. On success or failure
 * it runs the base handling (subscriber or log) and then prints the reply or failure text.
 */
package com.quarelor.comm.net.request;

import com.quarelor.comm.utils.ApplicationConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportLogRequest extends Request {
    private String dcode;// 设备编码
    private String hid;
    private long tchcount;
    private long famcount;
    private long stucount;
    private long tchcardcount;
    private long stucardcount;
    private long famcardcount;
    private long tchphotocount;
    private long famphotocount;
    private long stuphotocount;
    private long featruecount;
    private long photocount; // 照片个数

    /**
     * Each group is passed in the order tch, fam, stu, with featruecount before photocount. All
     * are long, so a swapped argument still compiles.
     */
    public ReportLogRequest(long tchcount, long famcount, long stucount, long tchcardcount, long famcardcount,
                            long stucardcount, long tchphotocount, long famphotocount, long stuphotocount, long featruecount,
                            long photocount) {
        // dcode and hid are captured once here, so later configuration changes do not affect a
        // request that is already built.
        this.dcode = ApplicationConfiguration.getInstance().getDeviceID();
        this.hid = ApplicationConfiguration.getInstance().readProperty("school_id", "");
        this.tchcount = tchcount;
        this.famcount = famcount;
        this.stucount = stucount;
        this.tchcardcount = tchcardcount;
        this.stucardcount = stucardcount;
        this.famcardcount = famcardcount;
        this.tchphotocount = tchphotocount;
        this.famphotocount = famphotocount;
        this.stuphotocount = stuphotocount;
        this.featruecount = featruecount;
        this.photocount = photocount;
    }

    @Override
    public String getServerAddress(String IP) {
        return IP + "/sv-data/dev/save_dev_data";
    }

    @Override
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("dcode", dcode);
            params.put("hid", hid);
            // The JSON keys match the field names exactly, including featruecount, so the server
            // must accept those spellings.
            params.put("tchcount", tchcount);
            params.put("famcount", famcount);
            params.put("stucount", stucount);
            params.put("tchcardcount", tchcardcount);
            params.put("famcardcount", famcardcount);
            params.put("stucardcount", stucardcount);
            params.put("tchphotocount", tchphotocount);
            params.put("famphotocount", famphotocount);
            params.put("stuphotocount", stuphotocount);
            params.put("photocount", photocount);
            params.put("featruecount", featruecount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        // response.toString() relies on a non-null reply, which the decrypting base path provides
        // because it always builds a new JSONObject.
        System.out.println("ReportLogRequest," + response.toString());
    }

    @Override
    public void onFailure(Throwable e, String data) {
        super.onFailure(e, data);
        System.out.println("ReportLogRequest," + data);
    }
}
