/*
 * Fetches the building record for a dorm id and mirrors it into the app-private file
 * DormBuilding.txt, then signals listeners with a broadcast whose notify is "10". The id comes
 * from the caller or from the saved "dorm_id" preference. The request runs only when atp is "DPAD"
 * and the id is non-empty.
 */
package com.quarelor.comm.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DormBuildingRequest extends Request {
    private Context context;
    private String id;

    public DormBuildingRequest(Context context) {
        this.context = context;
        // This may read null when no dorm is stored, in which case enableRequest vetoes the
        // request.
        id = AccessSharedPreferences.getInstance().readProperty("dorm_id", null);
    }

    public DormBuildingRequest(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    @Override
    public String getServerAddress(String IP) {
        return IP + "/sv-data/dorm/building/get";
    }

    @Override
    public boolean enableRequest(String atp) {
        return "DPAD".equals(atp) && !TextUtils.isEmpty(id);
    }

    @Override
    public JSONObject getParams() throws JSONException {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        int res = response.optInt("s");
        if (res == 1) {
            JSONObject d = response.optJSONObject("d");
            // A successful reply without a "d" object deletes the cached file instead of leaving
            // the previous building in place.
            if (d == null) {
                context.deleteFile("DormBuilding.txt");
            } else {
                FileUtils.save(context, "DormBuilding.txt", d.toString());
            }
            // The broadcast fires only when "s" is 1, whether the file was written or deleted.
            sendBroadcast("10", 0, null);
        }
    }
}
