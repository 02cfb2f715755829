// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk): the client. Without Flyme's push service nothing registers; no push id is given.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }

    public static String getPushId(Context context) {
        return null;
    }
}
