// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: the SDK's settings and report keys.
package com.tencent.viola.core;

public class ViolaEnvironment {
    public static final String KEY_PAGE_PROCESS = "page_process";
    public static final String PAGE_ERROR_SO = "error_so";
    public static final String PAGE_ERROR_MAIN_JS = "error_main_js";
    public static final String PAGE_ERROR_BIZ_JS = "error_biz_js";

    private static boolean debugable;

    public static void setDebugable(boolean debug) {
        debugable = debug;
    }

    public static boolean isDebugable() {
        return debugable;
    }
}
