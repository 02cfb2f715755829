package com.tencent.reading.module.home;

import android.content.Intent;

/**
 * Reads the home tab extras back from a tab fragment's intent.
 */
public class HomeIntentHelper {

    /**
     * True when the intent asks the kuaibao tab to load as if its tab had been clicked.
     */
    public static boolean shouldClickTab(Intent intent) {
        return intent != null && intent.getBooleanExtra(HomeIntentUtils.EXTRA_KUAIBAO_REFRESH, false);
    }
}
