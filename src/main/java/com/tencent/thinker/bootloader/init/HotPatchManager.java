package com.tencent.thinker.bootloader.init;

import android.content.Context;
import android.util.Log;

/**
 * Checks for a hot patch of the app. This build carries no patch SDK, so a check finds nothing to
 * apply and only logs where it was asked from.
 */
public class HotPatchManager {

    private static final String TAG = "HotPatchManager";

    public static void checkPatch(Context context, String from) {
        Log.i(TAG, "no patch SDK in this build, check from " + from + " skipped");
    }
}
