/*
 * Collects crash context for the Bugly crash SDK. It keeps a static map of extra key/value pairs,
 * which callers fill through setNewsId or setArticleId, and hands that map back each time a crash
 * is handled. Native crashes are first passed to CrashMonitor. Native crashes and ANRs then get a
 * text report of device, theme, memory and error details, which is signed with a digest and
 * uploaded through LogUploader. In debug builds the report is also saved as a file.
 */
package com.tencent.reading.crash;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.applifecycle.monitor.CrashMonitor;
import com.tencent.reading.system.DeviceInfoHelper;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 进行Crash信息收集
 */
public class CrashCallback extends CrashReport.CrashHandleCallback {

    /**
     * Shared by all instances and created lazily on the first accepted putExtra, so it stays null,
     * and the SDK receives null, until a non-empty pair is stored; a later put with the same key
     * replaces the value.
     */
    private static HashMap<String, String> extras;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);

    @Override
    public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        // Type 2 is treated as a native crash here, matching the label writeCrashLog gives it.
        if (crashType == 2) {
            CrashMonitor.onNativeCrash(errorStack);
        }

        // Log crash details and, in debug builds, write them to a local file
        writeCrashLog(crashType, errorType, errorMessage, errorStack);
        return extras;
    }

    private static void putExtra(String key, String value) {
        // Null or empty keys and values are dropped, so an empty id never creates the map and
        // never overwrites an earlier value.
        if (StringUtils.isEmpty((CharSequence) key) || StringUtils.isEmpty((CharSequence) value)) return;
        if (extras == null) {
            extras = new HashMap<String, String>();
        }
        extras.put(key, value);
    }

    public static void setNewsId(String newsId) {
        putExtra("newsId", newsId);
    }

    private void writeCrashLog(int crashType, String errorType, String errorMessage, String errorStack) {
        // Codes other than 0, 2 and 4 keep their number as the label, e.g. 1 becomes "1".
        String type = "" + crashType;
        if (crashType == 0) {
            type = "JAVA_CRASH";
        } else if (crashType == 2) {
            type = "NATIVE_CRASH";
        } else if (crashType == 4) {
            type = "ANR";
        }
        // 只收集Native Crash和Java ANR日志，JavaCrash日志不在这里处理
        if (crashType == 2 || crashType == 4) {
            StringBuffer crashReport = new StringBuffer();
            crashReport.append("------------------------------------------------------------------------\n");
            crashReport.append(DeviceInfoHelper.getInstance().getDeviceSummary());
            crashReport.append(ThemeManager.getInstance().getThemeInfo());

            crashReport.append("Available memory:" + AppUtils.SystemInfo.getAvailableMemory(AppGlobals.getApplication()) + "Byte");
            crashReport.append("\n");
            crashReport.append("Total memory:" + AppUtils.SystemInfo.getTotalMemory() + "Byte");

            crashReport.append("\nerrorType:");
            crashReport.append(errorType);
            crashReport.append("\nerrorMessage:");
            crashReport.append(errorMessage);
            crashReport.append("\nerrorStack:");
            crashReport.append(errorStack);
            crashReport.append("\n");
            crashReport.append("------------------------------------------------------------------------\n");

            // The digest covers a fixed prefix plus the whole report text and is appended after
            // it, so the signature line itself is not part of what was hashed.
            String signature = StringUtils.digest("Welcome to Sample News" + crashReport.toString());
            crashReport.append("signature:" + signature);

            LogUploader.error("BuglyCallBack", crashReport.toString(), null, true);

            if (DisplayUtils.isDebug()) {
                File baseDir = new File(AppDirs.logDir);
                if (!baseDir.exists()) baseDir.mkdirs();

                // The name joins the current time in dateFormat's pattern with the label, e.g. an
                // ANR gives log, the timestamp, then _ANR.txt; it is concatenated straight onto
                // AppDirs.logDir, so that path must end with a separator for the file to land
                // inside the directory.
                String filname = "log" + dateFormat.format(new Date()) + "_" + type + ".txt";
                FileUtils.writeString(AppDirs.logDir + filname, crashReport.toString(), false);
            }
        }
    }

    @Override
    public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
        // No binary attachment is supplied for any crash type.
        return null;
    }

    public static void setArticleId(String articleId) {
        setNewsId(articleId);
    }
}
