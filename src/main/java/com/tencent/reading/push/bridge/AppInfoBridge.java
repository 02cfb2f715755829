package com.tencent.reading.push.bridge;

import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.utils.DisplayUtils;

/** What the push module reads about the host app. */
public class AppInfoBridge {

    private AppInfoBridge() {
    }

    public static String getOmgId() {
        return OmgIdManager.getInstance().getOmgId();
    }

    public static boolean isDebugMode() {
        return DisplayUtils.isDebug();
    }
}
