/*
 * Configures the ad SDK singleton with the application context, then gives it three callbacks: an
 * AdSdkLogBridge as log proxy, an AdSdkAppInfo as download proxy and an AdSdkImageBridge as HTTP
 * proxy. MMA tracker logging follows the debug flag.
 */
package com.tencent.reading.module.rad.sdk;

import com.tencent.reading.module.rad.sdk.callbacks.AdSdkAppInfo;
import com.tencent.reading.module.rad.sdk.callbacks.AdSdkImageBridge;
import com.tencent.reading.module.rad.sdk.callbacks.AdSdkLogBridge;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.vas.adsdk.AdSdk;
import com.tencent.vas.adsdk.mma.MmaTracker;

public class AdSdkInitializer {

    public static void init() {
        AdSdk.INSTANCE.init(AppGlobals.getApplication());
        AdSdk.INSTANCE.setLogProxy(new AdSdkLogBridge());
        AdSdk.INSTANCE.setDownloadProxy(new AdSdkAppInfo());
        AdSdk.INSTANCE.setHttpProxy(new AdSdkImageBridge());

        MmaTracker.INSTANCE.setLogEnabled(DisplayUtils.isDebug());
    }
}
