// Stand-in for Tencent's MID SDK (a device id issued by Tencent's servers), which no registry serves.
package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives the device a stable id: made once on the device and kept in its own preferences, as the
 * SDK keeps the id its server issued.
 */
public class MidService {
    private static final String PREFS = "mid_service";
    private static final String KEY_MID = "mid";

    public static synchronized String getMid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mid = prefs.getString(KEY_MID, null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_MID, mid).apply();
        }
        return mid;
    }
}
