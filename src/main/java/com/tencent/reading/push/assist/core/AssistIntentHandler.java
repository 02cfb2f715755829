package com.tencent.reading.push.assist.core;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.reading.push.assist.AssistConfig;

/**
 * Reads from a start intent of the push service which app assisted it, and reports it.
 */
public class AssistIntentHandler {

    private static final String EXTRA_PACKAGE = "AssistFromAPPPackage";
    private static final String EXTRA_VERSION = "AssistFromAPPVersion";
    private static final String EXTRA_NEWS_ID = "AssistNewsId";

    public static void handle(Intent intent) {
        if (!AssistConfig.enabled || intent == null) {
            return;
        }
        try {
            String pkg = intent.getStringExtra(EXTRA_PACKAGE);
            if (TextUtils.isEmpty(pkg) && AssistConfig.pushFromKeyList != null) {
                for (String key : AssistConfig.pushFromKeyList) {
                    if (!TextUtils.isEmpty(key)) {
                        pkg = intent.getStringExtra(key);
                        if (!TextUtils.isEmpty(pkg)) {
                            break;
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(pkg)) {
                return;
            }
            String version = intent.getStringExtra(EXTRA_VERSION);
            AssistLogger.getReporter().onAssistPackage(pkg);
            AssistLogger.getReporter().reportStartByAssist(pkg, version, Build.MANUFACTURER);
            String newsId = intent.getStringExtra(EXTRA_NEWS_ID);
            if (!TextUtils.isEmpty(newsId)) {
                AssistLogger.getReporter().reportReceiveByAssist(pkg, version, newsId);
            }
        } catch (Exception e) {
            AssistLogger.getReporter().onException(e);
        }
    }
}
