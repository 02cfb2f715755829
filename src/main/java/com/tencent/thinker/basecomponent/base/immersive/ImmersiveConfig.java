package com.tencent.thinker.basecomponent.base.immersive;

import android.os.Build;

/**
 * Whether the system lets pages draw under a translucent status bar (Android 4.4 and later).
 */
public class ImmersiveConfig {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
