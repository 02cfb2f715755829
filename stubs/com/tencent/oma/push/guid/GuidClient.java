// Stand-in for the OMA guid SDK (com.tencent.oma.push.guid): there is no guid server here, so
// init makes the device a random guid and keeps it in the app's preferences.
package com.tencent.oma.push.guid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GuidClient {

    private static final String PREFS = "oma_guid";
    private static final String KEY_GUID = "guid";
    private static final GuidClient INSTANCE = new GuidClient();

    private volatile String guid;

    public static GuidClient getInstance() {
        return INSTANCE;
    }

    public static void useAppKey() {
    }

    public synchronized void init(Context context, String appKey) {
        if (guid != null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_GUID, null);
        if (stored == null) {
            stored = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_GUID, stored).apply();
        }
        guid = stored;
    }

    String getGuid() {
        return guid;
    }
}
