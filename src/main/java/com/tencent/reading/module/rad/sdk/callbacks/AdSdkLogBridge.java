package com.tencent.reading.module.rad.sdk.callbacks;

import com.tencent.reading.log.LogUploader;
import com.tencent.vas.adsdk.component.log.AdLogProxy;

/**
 * 广告 SDK 日志回传到外部的类
 */
public class AdSdkLogBridge implements AdLogProxy {

    /**
     * Each method passes tag and message unchanged to the LogUploader method it calls; only
     * logError also passes the throwable.
     */
    @Override
    public void logDebug(String tag, String msg) {
        LogUploader.info(tag, msg);
    }

    @Override
    public void logInfo(String tag, String msg) {
        LogUploader.debug(tag, msg);
    }

    @Override
    public void logWarning(String tag, String msg) {
        LogUploader.warn(tag, msg);
    }

    @Override
    public void logVerbose(String tag, String msg) {
        LogUploader.error(tag, msg);
    }

    @Override
    public void logError(String tag, String msg, Throwable t) {
        LogUploader.error(tag, msg, t);
    }
}
