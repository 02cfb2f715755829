package com.tencent.reading.push.util;

import org.json.JSONObject;

/** Reads push JSON fields. */
public class JsonUtil {

    private JsonUtil() {
    }

    /** The field as text; "" when it is missing or null. */
    public static String getString(String key, JSONObject json) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }
}
