package com.tencent.thinker.bizmodule.redirect.report;

import androidx.core.util.Pair;

/**
 * The report windows of redirected page loads, as the detail pages read them. The windows
 * themselves are set in TimeoutConfig.
 */
public final class RedirectReporter {

    private RedirectReporter() {
    }

    /** The window for the last step of a redirected load. */
    public static Pair<Integer, Integer> getFinalWindow() {
        return TimeoutConfig.getFinalWindow();
    }
}
