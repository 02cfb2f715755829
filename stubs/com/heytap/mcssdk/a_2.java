// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.mcssdk), under the obfuscated names the app calls: the client. Without OPPO's push service nothing registers: register answers code -1 with
// no register id.
package com.heytap.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.heytap.mcssdk.c.b_2;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private static final String[] PUSH_SERVICES = {"com.coloros.mcs", "com.heytap.mcs"};
    private static final a_2 INSTANCE = new a_2();

    private b_2 callback;
    private final List<String> tags = new ArrayList<>();

    public static a_2 ʻ() {
        return INSTANCE;
    }

    /** Whether the device has OPPO's push service. */
    public static boolean ʻ_4(Context context) {
        for (String pkg : PUSH_SERVICES) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next
            }
        }
        return false;
    }

    /** Registers with the app's key and secret. */
    public void ʻ(Context context, String appKey, String appSecret, b_2 callback) {
        this.callback = callback;
        if (callback != null) {
            callback.ʻ(-1, (String) null);
        }
    }

    /** Unregisters. */
    public void ʼ_2() {
        if (callback != null) {
            callback.ʻ(0);
        }
    }

    /** Asks for the push status. */
    public void ʻ_7() {
        if (callback != null) {
            callback.ʻ(-1, 0);
        }
    }

    /** Sets the device's tags. */
    public void ʻ(List<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
    }
}
