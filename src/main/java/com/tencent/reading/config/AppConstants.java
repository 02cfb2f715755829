/*
 * Deprecated static holder for app-wide strings and flags, several of them mutable.
 */
package com.tencent.reading.config;

import com.tencent.reading.utils.AppGlobals;

@Deprecated
public class AppConstants {
    public static String staticInitCheck;
    public static String jumpFromFinanceExtra = "jump_from_finance";
    public static boolean featureEnabled;
    public static String lastKey;
    public static String lastValue;
    /**
     * Computed during class initialization, so AppGlobals must already hold the application before
     * this class is first used.
     */
    public static final String permissionAction = AppGlobals.getApplication().getPackageName() + ".permisson.ACTION";
    public static String selfDanmuPreIdExtra = "self_danmu_pre_id";
    /** File name of the downloaded upgrade package, inside the download folder. */
    public static final String DOWNLOAD_FILE_NAME = "upgrade.apk";

    /**
     * Calling this forces class initialization and sets staticInitCheck, which it returns.
     */
    public static Object initStaticCheck() {
        staticInitCheck = "static_init_check";
        return staticInitCheck;
    }
}
