/*
 * Copies a JSON object's top-level fields, leaving out null values.
 */
package com.quarelor.comm.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonUtils {

    /**
     * 去掉值为 null 的字段，返回新的对象
     */
    public static JSONObject filterNull(JSONObject data) throws JSONException {
        JSONObject out = new JSONObject();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = data.get(key);
            // Both JSON null and the string "null" are dropped, so {"a":null,"b":"null","c":0}
            // gives {"c":0}. Nested objects go in as they are, without filtering.
            if (value != JSONObject.NULL && !"null".equals(value)) {
                out.put(key, value);
            }
        }
        return out;
    }
}
