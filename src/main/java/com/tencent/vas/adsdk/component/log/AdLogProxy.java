package com.tencent.vas.adsdk.component.log;

/**
 * Where the ad SDK's log goes; the app sets one through AdLog.setLogger.
 */
public interface AdLogProxy {

    void debug(String tag, String msg);

    void debug(String tag, String msg, Throwable throwable);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
