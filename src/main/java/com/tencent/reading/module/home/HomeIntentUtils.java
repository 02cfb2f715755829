package com.tencent.reading.module.home;

import android.content.Intent;

/**
 * Writes the home tab extras into the intents the tab fragments start with.
 */
public class HomeIntentUtils {

    /**
     * Set on the kuaibao tab's intent when the launch asked for its list to be refreshed.
     */
    public static final String EXTRA_KUAIBAO_REFRESH = "home_kuaibao_refresh";

    public static void putKuaibaoFlag(Intent intent, boolean refresh) {
        if (intent != null) {
            intent.putExtra(EXTRA_KUAIBAO_REFRESH, refresh);
        }
    }
}
