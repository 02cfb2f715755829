package com.tencent.reading.module.webdetails;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;

/**
 * How detail pages set up their WebView.
 */
public class WebViewConfig {

    /**
     * True when detail content is preloaded (remote config), so the page creates its WebView at
     * once instead of after its first draw.
     */
    public static boolean isPreloadEnabled() {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        return config != null && config.getContentPreLoad() == 1;
    }
}
