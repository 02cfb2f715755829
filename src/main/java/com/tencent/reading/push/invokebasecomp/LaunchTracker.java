/*
 * Works out which caller started the app and reports it. reportLaunch parses a source from the
 * intent, falls back to the default name and then to "UnKnown", sends the result through
 * ReportManager, may start the main process, and logs the outcome. Parsing tries the intent extras
 * before the query parameters of the data URI. Within each, it checks the two fixed keys, then the
 * configured key list, and for the URI it finally maps three fixed hosts to labels.
 */
package com.tencent.reading.push.invokebasecomp;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.report.ReportManager;
import com.tencent.reading.push.util.MainProcessPuller;
import com.tencent.reading.push.util.PushLogger;
import com.tencent.reading.shareprefrence.VersionPrefs;
import com.tencent.reading.utils.IntentUtil;

import java.util.List;

class LaunchTracker {

    /**
     * <p> 上报启动 </p>
     */
    static void reportLaunch(String name, String defaultFrom, Intent intent) {
        String intentFrom = "";
        if (intent != null) {
            intentFrom = parseSourceFromIntent(intent);
        }
        // For example, an intent with extra source=abc and default name com.x.InvokeActivity
        // reports abc. An intent with no matching extra or URI value reports com.x.InvokeActivity.
        String report = pickSource(defaultFrom, intentFrom);

        reportFrom(report);
        // Whether to pull the main process is decided from the same intent, independent of which
        // source was reported.
        pullMainProcessIfNeeded(intent);
        PushLogger.verbose("LaunchFrom", "Name = " + name + " From = " + report);
    }

    /**
     * <p> 优先取intent中解析出的来源，其次取默认来源，都为空时为"UnKnown"</p>
     */
    private static String pickSource(String defaultFrom, String intentFrom) {
        if (!TextUtils.isEmpty(intentFrom)) {
            return intentFrom;
        } else if (!TextUtils.isEmpty(defaultFrom)) {
            return defaultFrom;
        } else {
            return "UnKnown";
        }
    }

    /**
     * <p>解析intent中来源参数，优先从extra中取，取不到时从data的uri中取</p>
     */
    private static String parseSourceFromIntent(Intent intent) {
        String source = "";
        if (intent == null) {
            return source;
        }
        // Any exception thrown while reading extras or the URI is swallowed and the empty string
        // is returned, so pickSource falls back to the default.
        try {
            // 方式1：从intent的extra中解析
            source = intent.getStringExtra("AssistFromAPPPackage");
            if (!TextUtils.isEmpty(source)) {
                return source;
            }
            source = intent.getStringExtra("source");
            if (!TextUtils.isEmpty(source)) {
                return source;
            }
            source = findFromByKeys(101, intent, null);
            if (!TextUtils.isEmpty(source)) {
                return source;
            }

            // 方式2：从uri中解析
            Uri uri = intent.getData();
            if (uri != null) {
                source = uri.getQueryParameter("AssistFromAPPPackage");
                if (!TextUtils.isEmpty(source)) {
                    return source;
                }
                source = uri.getQueryParameter("source");
                if (!TextUtils.isEmpty(source)) {
                    return source;
                }
                source = findFromByKeys(102, null, uri);
                if (!TextUtils.isEmpty(source)) {
                    return source;
                }

                //特殊处理
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    host = host.toLowerCase();
                    if ("article_9988".equals(host)) {
                        return "SHARE";
                    } else if ("qpush_615932".equals(host)) {
                        return "OTHER_ASSIST";
                    } else if ("qpush_325947".equals(host)) {
                        return "SERVICE";
                    }
                }
            }
        } catch (Throwable throwable) {
            // ignore
        }
        return "";
    }

    /**
     * 上报消息来源
     */
    public static void reportFrom(String intentFrom) {
        ReportManager.getInstance().reportFrom(intentFrom);
    }

    /**
     * <p>通过配置中的key列表来获取消息的来源，flag为101时从intent的extra中取，为102时从uri参数中取</p>
     */
    private static String findFromByKeys(int flag, Intent intent, Uri uri) {
        // Keys are taken from PushConfig on each call. A null or empty list, blank keys and keys
        // whose value is empty are all skipped, and the first non-empty value in list order is
        // returned.
        if(intent != null || uri != null) {
            List<String> keys = PushConfig.getConfig().pushFromKeyList;
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    if (!TextUtils.isEmpty(key)) {
                        String from = extractFromKey(flag, key, intent, uri);
                        if (!TextUtils.isEmpty(from)) {
                            return from;
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * <p>解析key</p>
     */
    private static String extractFromKey(int flag, String key, Intent intent, Uri uri) {
        // A flag other than 101 or 102, or a flag whose matching argument is null, yields the
        // empty string.
        if (101 == flag && intent != null) {
            return intent.getStringExtra(key);
        } else if(102 == flag && uri != null) {
            return uri.getQueryParameter(key);
        }
        return "";
    }

    /**
     * <p>调起进程</p>
     */
    private static void pullMainProcessIfNeeded(Intent intent) {
        // intent要求时调起主进程
        if (TextUtils.equals("yes", IntentUtil.getStringExtra(intent, "PullMainProcess")) &&
                !VersionPrefs.isUpdateEnabled()) {
            // Only the exact extra value "yes" triggers the pull, and the pull is skipped while
            // VersionPrefs reports that updates are enabled.
            MainProcessPuller.pull();
        }
    }
}
