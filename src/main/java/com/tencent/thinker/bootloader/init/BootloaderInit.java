package com.tencent.thinker.bootloader.init;

import android.content.Context;
import android.os.Bundle;

import com.tencent.thinker.bootloader.init.utils.AppUtils;

/**
 * Starts the app's first-run guide (privacy consent, permissions) from places other than the
 * launcher, e.g. a push.
 */
public class BootloaderInit {

    public static boolean needsInit(Context context) {
        return AppUtils.shouldShowGuide(context);
    }

    /**
     * @param from where the start came from, passed on as the "start_from" extra
     */
    public static void init(Context context, String from) {
        Bundle extras = new Bundle();
        extras.putString(InitAppActivity.EXTRA_START_FROM, from);
        AppUtils.startActivityWithBundle(context, extras, null);
    }
}
