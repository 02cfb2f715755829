package com.tencent.renews.network.utils;

import com.tencent.renews.network.NetworkServiceLocator;

/**
 * Error log of the network layer, written through the app's ErrorHandler.
 */
public class NetLogger {
    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (NetworkServiceLocator.getErrorHandler() != null) {
            NetworkServiceLocator.getErrorHandler().logError(tag, msg, tr, false);
        }
    }
}
