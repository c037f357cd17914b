/*
 * Converts between JSON object text and a flat String-to-Object map using org.json, logging
 * failures and returning an empty result instead of throwing.
 */
package com.tencent.wmpf.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class WMPFHelper {
    private final static String TAG = "WMPFHelper";

    public static Map<String, Object> json2Map(String mapJson) {
        Map<String, Object> result = new HashMap<>();
        try {
            JSONObject mapJsonObject = new JSONObject(mapJson);
            Iterator<String> it = mapJsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Nested objects and arrays stay as JSONObject or JSONArray values rather than
                // maps, and JSON null arrives as JSONObject.NULL.
                Object value = mapJsonObject.get(key);
                result.put(key, value);
            }
        } catch (Exception e) {
            // Parse errors come from the constructor, so malformed input returns an empty map.
            Log.e(TAG, String.format("json2map fail, mapJson:%s e:%s", mapJson, e));
        }

        return result;
    }

    public static String map2Json(Map<String, Object> jsonMap) {
        try {
            JSONObject object = new JSONObject(jsonMap);
            return object.toString();
        } catch (Exception e) {
            Log.e(TAG, String.format("map2Json fail e:%s", e));
        }
        // An empty string signals failure; an empty map yields "{}".
        return "";
    }
}
