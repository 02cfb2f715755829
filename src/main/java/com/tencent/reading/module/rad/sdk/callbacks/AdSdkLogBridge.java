package com.tencent.reading.module.rad.sdk.callbacks;

import com.tencent.reading.log.LogUploader;
import com.tencent.vas.adsdk.component.log.AdLogProxy;

/**
 * 广告 SDK 日志回传到外部的类
 */
public class AdSdkLogBridge implements AdLogProxy {

    /**
     * Each method passes tag and message unchanged to the LogUploader method it calls; only
     * the three-argument debug also passes the throwable.
     */
    @Override
    public void debug(String tag, String msg) {
        LogUploader.info(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        LogUploader.debug(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        LogUploader.warn(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        LogUploader.error(tag, msg);
    }

    @Override
    public void debug(String tag, String msg, Throwable t) {
        LogUploader.error(tag, msg, t);
    }
}
