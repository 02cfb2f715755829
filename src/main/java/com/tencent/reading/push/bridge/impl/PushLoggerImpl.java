/*
 * Routes the push module's logging, toasts, event reports and upload settings into the app's
 * LogUploader, Toast, BossReporter and ConfigManager.
 */
package com.tencent.reading.push.bridge.impl;

import android.widget.Toast;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.push.bridge.hooks.LoggerHook;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;

import java.util.Properties;

/**
 * 推送模块的日志、提示与上报实现
 */
public class PushLoggerImpl implements LoggerHook.Callback {

    /**
     * type 取值 0~4，依次对应 verbose、debug、info、warn、error
     */
    @Override
    public void logMessage(int type, String tag, String msg, Throwable tr) {
        // A type outside 0 to 4 matches no case and is dropped without logging.
        switch (type) {
            case 4:
                // Only the error level passes on the throwable; at warn and below tr is ignored.
                if (tr == null) {
                    LogUploader.error(tag, msg);
                } else {
                    LogUploader.error(tag, msg, tr);
                }
                break;
            case 3:
                LogUploader.warn(tag, msg);
                break;
            case 2:
                LogUploader.info(tag, msg);
                break;
            case 1:
                LogUploader.debug(tag, msg);
                break;
            case 0:
                LogUploader.verbose(tag, msg);
                break;
        }
    }

    @Override
    public void showToast(final String text) {
        // The toast is posted to the UI thread, so showToast can be called from any thread.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Application.getInstance(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void reportEvent(String event, Properties properties) {
        BossReporter.trackEventWithProps(Application.getInstance(), event, properties);
    }

    @Override
    public String getStackTraceText(Throwable throwable) {
        return LogUploader.stackTraceToString(throwable);
    }

    @Override
    public void setUploadConfig(String key, String url) {
        // The key and URL are stored on the remote config before checkUploadKey runs, so the check
        // sees the new values.
        ConfigManager.getInstance().getRemoteConfig().setUploadKey(key);
        ConfigManager.getInstance().getRemoteConfig().setUploadUrl(url);
        ConfigManager.getInstance().checkUploadKey();
    }

}
