package com.tencent.renews.network.utils;

import com.tencent.renews.network.NetworkServiceLocator;

/**
 * Draws whether one report is sent, at the app's sample rate.
 */
public class ReportSampler {
    public static boolean isSampled() {
        return NetworkServiceLocator.getEventListener() != null
                && NetworkServiceLocator.getEventListener().shouldSampleReport();
    }
}
