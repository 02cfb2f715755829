// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): whether the Weibo app is installed.
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class WbUtils {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static boolean isWeiboInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
