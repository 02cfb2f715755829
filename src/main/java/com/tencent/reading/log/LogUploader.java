/*
 * Collects app log entries, writes them to one text file per process per day, trims old files, and
 * packs log directories into gzip tar archives for upload or local export. Each level method
 * passes the message to the xlog helper and then to addLog, which queues a pooled LogItem. The
 * queue is flushed to disk once it holds more than ten entries, or after ten quiet seconds.
 * pendingLogs is the shared queue, and its monitor is held whenever the queue is written out. The
 * static initializer runs init, so version fields and logDir are set before any entry can be
 * written. The upload paths compress, post through NewsApiRequests and handle the reply, while
 * compressLogs builds a local bundle with a device-info file and reports the outcome to a
 * LoadCallback on the UI thread.
 */
package com.tencent.reading.log;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.mars.xlog.Xlog;
import com.tencent.mid.api.MidService;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.persistent.MmkvDebugHelper;
import com.tencent.reading.push.hwpush.HuaweiPushUtils;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.startup.boot.BootPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.LogItem;
import com.tencent.reading.utils.ObjectPool;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.utils.trace.TimeTracer;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.basecomponent.base.webview.WebViewVersionUtils;
import com.tencent.thinker.bootloader.init.LoadCallback;
import com.tencent.thinker.bootloader.init.utils.AppUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader {

    /**
     * Public and mutable; initLogDir appends it to the base dir, so a new value only affects paths
     * after initLogDir runs again.
     */
    public static String logDirName = "onlinelog";
    /**
     * Set by initLogDir during static init; read by countLogFiles, compressAndUpload,
     * uploadAllLogs, trimOldLogs and writeLogsToFile.
     */
    private static String logDir;

    /**
     * Shared scratch buffer for writeLogsToFile, which empties it at the start and again in its
     * finally block; within this class that method is reached while pendingLogs' monitor is held.
     */
    private static final StringBuilder logBuilder = new StringBuilder();
    /**
     * Created lazily by getDateFormat and getTimeFormat on first use; dateFormat names the daily
     * file and timeFormat stamps each line.
     */
    private static SimpleDateFormat dateFormat, timeFormat;
    private static Object lock = new Object();
    private static boolean isDebug = false;
    /**
     * Re-entry flag for uploadLogFilesWithTips: set before its task is posted and cleared by that
     * task once compressAndUpload returns; setUploading can change it from outside.
     */
    private static boolean isUploading = false;
    /**
     * Built in init as "debugEdition" or "releaseEdition", with "_rdm" appended for rdm builds,
     * e.g. "releaseEdition_rdm".
     */
    private static String edition;
    private static int versionCode;
    private static boolean isPatched = false;
    /**
     * Product name + "_android_" + version name; written into file headers and sent with each
     * upload request.
     */
    private static String appVersionTag;
    private static boolean isBigFont = false;  // 当前是否为大字体版
    /**
     * Opened afresh on every writeLogsToFile call and closed in its finally block, so no file
     * handle is held between writes.
     */
    private static FileWriter logWriter;
    /**
     * Pool built with 10; obtainLogItem takes from it and writeLogsToFile hands every queued item
     * back through releaseAll after each write.
     */
    private static final ObjectPool<LogItem> itemPool = new ObjectPool<LogItem>(10);
    /**
     * When false, addLog drops entries before queuing; initLogger decides the value from the boot
     * preferences.
     */
    private static boolean enabled = true;
    /**
     * Stays empty until readBlockLogDir finds an existing directory; compressLogs bundles that
     * directory and deleteBlockLogFile removes it afterwards.
     */
    private static String blockLogDir = "";

    /**
     * Reuses a pooled item when acquire returns one, else allocates; every field is overwritten,
     * so a recycled item keeps no stale throwable or tag.
     */
    private static LogItem obtainLogItem(String t, String m, String l, long time, Throwable throwable, long threadId) {
        LogItem logItem = itemPool.acquire();
        if (null == logItem) {
            logItem = new LogItem();
        }

        logItem.tag = t;
        logItem.message = m;
        logItem.level = l;
        logItem.time = time;
        logItem.throwable = throwable;
        logItem.threadId = threadId;
        return logItem;
    }

    /**
     * FIFO queue of entries waiting for disk; its own monitor guards adds, the flush and the clear
     * in writeLogsToFile.
     */
    private static final List<LogItem> pendingLogs = new LinkedList<LogItem>();
    /**
     * Handle returned by TaskScheduler.schedule; kept so the next addLog can cancel it and restart
     * the timer.
     */
    private static String pendingFlushTask;
    /**
     * Runs when the scheduled timer fires and moves the flush onto executor 4, the same executor
     * that queues entries in addLog.
     */
    private static Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.getExecutor(4).execute(new NamedTask("UploadLog_task") {
                @Override
                public void run() {
                    LogUploader.flushPendingLogs();
                }
            });
        }
    };

    /**
     * The version fields are filled before initLogger runs, because initLogger builds its header
     * string from isBigFont, appVersionTag, edition, versionCode and isPatched.
     */
    public static void init() {
        isDebug = DisplayUtils.isDebug();
        versionCode = DeviceIdentity.getVersionCode();
        edition = isDebug ? "debugEdition" : "releaseEdition";
        if (DeviceIdentity.isRdm()) {
            edition += "_rdm";
        }
        appVersionTag = DisplayUtils.getProductName() + "_android_" + DeviceIdentity.getVersionName();
        isPatched = DeviceIdentity.isPatchEnabled();
        isBigFont = DeviceIdentity.isPlus();
        initLogDir();
        initLogger();
    }

    static {
        TimeTracer.getInstance().trace();
        init();
        TimeTracer.getInstance().trace();
    }

    /**
     * logDirName is appended directly to the base dir with no separator added, so the base dir
     * string has to supply the trailing separator.
     */
    public static void initLogDir() {
        logDir = DeviceUtils.getBaseDir() + logDirName;
    }

    /**
     * Decision table: xlog not in use gives enabled=true; xlog in use gives
     * enabled=isUseNormalLog(); and if that is false but the Xlog.ʻ call returns false, enabled is
     * forced back to true.
     */
    private static void initLogger() {
        if (!BootPrefs.isUseXlog()) {
            enabled = true;
            return;
        }

        enabled = BootPrefs.isUseNormalLog();
        // The header reads like "[普通版]-[<appVersionTag>]-[releaseEdition]-[1234]-[N]", with P in
        // the last field when a patch is enabled.
        if (!Xlog.ʻ(AppUtils.getCurrentProcessName(),
                String.format("App版本信息："
                                + "[%s]-[%s]-[%s]-[%s]-[%s]",
                        isBigFont ? "大字版" : "普通版", appVersionTag, edition, versionCode, isPatched ? "P" : "N"))) {
            if (!enabled) {
                //避免Xlog加载失败的时候有些日志无法打印
                enabled = true;
            }
        }
    }

    /**
     * Counts directory entries, not bytes, across the xlog dir and logDir; subdirectories count
     * too. If an exception is thrown, the count reached so far is returned.
     */
    public static int countLogFiles() {
        int total = 0;
        try {
            File xDir = new File(AppDirs.xlogDir);
            if (xDir.exists() && xDir.isDirectory()) {
                File[] files = xDir.listFiles();
                if (files != null) {
                    total+= files.length;
                }
            }

            File dir = new File(logDir);
            if (dir.exists() && !dir.isFile()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    total+= files.length;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    public static void setUploading(boolean flag) {
        isUploading = flag;
    }

    /**
     * 对外接口，带用户提示
     */
    public static void uploadLogFilesWithTips() {
        // A second tipped call while the first task is still running returns at once and shows
        // nothing.
        if (isUploading)
            return;
        isUploading = true;
        TaskExecutor.postTask(new NamedTask("UploadLog_uploadLogFilesShowTips") {
            @Override
            public void run() {
                // Upload only when either directory has entries; the flag is cleared whether or
                // not anything was sent.
                if (countLogFiles() > 0) {
                    compressAndUpload(true, false);
                }

                isUploading = false;
            }
        }, 1);
    }

    /**
     * Not guarded by isUploading; overlapping calls are serialized by compressAndUpload's class
     * lock, and auto only picks which remote URL is used.
     */
    public static void uploadLogFiles(final boolean auto) {
        TaskExecutor.postTask(new NamedTask("UploadLog_uploadLogFiles") {
            @Override
            public void run() {
                if (countLogFiles() > 0) {
                    compressAndUpload(false, auto);
                }
            }
        }, 1);
    }

    /**
     * Static synchronized, like uploadAllLogs. Each call packs into its own archive, so an upload
     * still in flight keeps its file. Only logDir is packed here, so a count that came only from
     * the xlog directory uploads nothing.
     */
    private static synchronized void compressAndUpload(boolean showTips, boolean auto) {
        // Per-call name such as base + "uplog_<millis>.tar.gz"; the .tar path is only used to
        // build the .gz name.
        String outputFilePath = DeviceUtils.getBaseDir() + "uplog_" + System.currentTimeMillis() + ".tar";
        String toZip = outputFilePath + ".gz";
        try {
            File dir = new File(logDir);
            File outputFile = new File(toZip);
            // A leftover file with the same name is removed before compressing into it.
            if (outputFile.exists()) {
                outputFile.delete();
            }

            if (dir.exists() && !dir.isFile() ) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    // listFiles also returns subdirectories, so these are handed to compressFiles
                    // along with plain files.
                    FileUtils.compressFiles(files, outputFile, true);
                    // The request keeps its usual name; only the local archive is per call.
                    uploadFile(outputFile, DeviceUtils.getBaseDir() + "uplog.tar.gz", showTips, auto);
                }
            }

        } catch (Exception e) {
            // The failure is logged through error(), which queues it into pendingLogs, and the
            // partial archive is removed so it does not stay in the base dir.
            error("UploadLog", "上传日志错误", e);
            e.printStackTrace();
            new File(toZip).delete();
        }

        if (showTips) {
        }
    }

    /**
     * auto selects the auto-upload URL, otherwise the manual one. With no config or an empty URL
     * it deletes the archive and returns without a request or a tip.
     */
    private static void uploadFile(File f, String name, boolean showTips, boolean auto) throws IOException,
            JSONException{
        String url = "";
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (auto) {
            // The auto path checks with TextUtils.isEmpty, the manual path checks null and length;
            // either way an unset URL ends up as "".
            url = (remoteConfig == null || TextUtils.isEmpty(remoteConfig.getLogAutoUploadUrl()))?"":remoteConfig.getLogAutoUploadUrl();
        } else {
            url = (remoteConfig == null || remoteConfig.getUpLogsUrl() == null ||
                    remoteConfig.getUpLogsUrl().length() <= 0)?"":remoteConfig.getUpLogsUrl();
        }
        if (null == url || "".equals(url)) {
            // With no URL, the archive is removed here because no callback will ever run to delete
            // it.
            f.delete();
            return;
        }

        // showTips is stored on the request and read back via isShowtips in the callbacks, which
        // is how the tip decision reaches the response handlers.
        HttpPostRequest uploadFileRequest = NewsApiRequests.getInstance().buildUploadFileRequest(url,
                f, appVersionTag, "uploadAndroidErrorLogs", name, showTips);

        TaskExecutor.executeRequest(uploadFileRequest, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object o) {
                // Only responses tagged UPLOAD_FILE are handled; for any other tag, no tip is
                // shown and the archive is left in place.
                if (HttpTagDispatch.HttpTag.UPLOAD_FILE.equals(httpRequest.getTag())) {
                    HttpPostRequest request = (HttpPostRequest) httpRequest;
                    boolean showtips = request.isShowtips();

                    boolean uploadOK = false;
                    try {
                        // Success requires the body to parse as JSON with "ret" boxed as Integer
                        // 0; a missing key, a parse error or a string "0" throws
                        // ClassCastException or JSONException, is swallowed, and counts as
                        // failure.
                        JSONObject json = new JSONObject((String)o);
                        if (((Integer)json.get("ret")) == 0) {
                            uploadOK = true;
                        }
                    } catch (Exception e) {
                    }

                    if (showtips) {
                        if (uploadOK) {
                            // Tips are posted through runOnUIThread so TipsToaster runs on the UI
                            // thread.
                            Application.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToaster.getInstance().showWarning("故障报告上传完毕");
                                }
                            });
                        } else {
                            Application.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToaster.getInstance().showPlain("故障报告上传失败");
                                }
                            });
                        }
                    }
                  
                    // The archive is deleted once the server has answered, whether or not the
                    // upload succeeded.
                    f.delete();
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode httpCode, String statusText) {

                // On a transport error, the archive is deleted first and the failure tip follows
                // only when the request asked for tips.
                if (HttpTagDispatch.HttpTag.UPLOAD_FILE.equals(request.getTag())) {
                    boolean showtips = ((HttpPostRequest) request).isShowtips();
                    f.delete();
                    if (showtips) {
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToaster.getInstance().showPlain("故障报告上传失败");
                            }
                        });
                    }
                }
            
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {

                // Cancellation is handled the same way as an error: delete the archive, then show
                // the failure tip if requested.
                if (HttpTagDispatch.HttpTag.UPLOAD_FILE.equals(httpRequest.getTag())) {
                    boolean showtips = ((HttpPostRequest) httpRequest).isShowtips();
                    f.delete();
                    if (showtips) {
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToaster.getInstance().showPlain("故障报告上传失败");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Accepts any file whose name contains the current process name as a regex, so a name like
     * "app" also matches files of processes whose names extend it, such as "app:push_x.txt".
     */
    public static class LogFileFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {

            if (Pattern.matches(".*" + AppUtils.getCurrentProcessName() + ".*", pathname.getName())) {
                return true;
            }

            return false;
        }

    }

    /**
     * Debug builds keep the 10 newest matching files, release builds the 3 newest.
     */
    public static void trimOldLogs() {
        if (DisplayUtils.isDebug()) {
            deleteOldLogs(10, logDir);
        } else {
            deleteOldLogs(3, logDir);
        }
    }

    /**
     * Runs on a posted task. Matching files are sorted oldest first by lastModified and the oldest
     * are deleted until keepNum remain. Every exception is swallowed, so a failed trim leaves
     * files in place silently.
     */
    public static void deleteOldLogs(final int keepNum, final String dir) {
        TaskExecutor.postTask(new NamedTask("UploadLog_deleteOldLogFile") {
            @Override
            public void run() {

                try {
                    File logDir = new File(dir);
                    if (logDir.exists() && !logDir.isFile()) {
                        File[] logs = logDir.listFiles(new LogFileFilter());

                        if (logs != null) {
                            if (logs.length > keepNum) {
                                Arrays.sort(logs, new Comparator() {
                                    public int compare(Object o1, Object o2) {
                                        return compareByLastModified((File)o1, (File)o2);
                                    }

                                    public int compareByLastModified(File f1, File f2) {
                                        // Returns only the sign of the long difference, so
                                        // millisecond gaps too big for an int cannot overflow the
                                        // comparison.
                                        long diff = f1.lastModified() - f2.lastModified();
                                        if (diff > 0)
                                            return 1;
                                        else if (diff == 0)
                                            return 0;
                                        else
                                            return -1;
                                    }

                                    public boolean equals(Object obj) {
                                        return true;
                                    }

                                });

                                // Example: 5 matching files with keepNum 3 gives deleteNum 2, so
                                // the two oldest go and the loop breaks on the third.
                                int deleteNum = logs.length - keepNum;
                                for (File log : logs) {
                                    if (deleteNum <= 0) {
                                        break;
                                    }
                                    deleteNum--;

                                    try {
                                        log.delete();
                                    } catch (Exception e) {
                                    }
                                }

                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
        }, 1);

    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    /**
     * Error entries are queued with level "E"; warn and info use "W" and "I", while debug and
     * verbose use lowercase "d" and "v", which is the letter that appears in the file line.
     */
    public static void error(String tag, String msg, Throwable throwable) {
        if (isDebug) {

        }
        com.tencent.mars.xlog.a_2.ʻ(tag, throwable, msg);
        addLog(tag, msg, "E", System.currentTimeMillis(), throwable);
    }

    /**
     * showTips picks which xlog helper method runs and is also passed as addLog's immediately
     * flag, so with tips the entry and everything queued before it are written synchronously on
     * the caller's thread.
     */
    public static void error(String tag, String msg, Throwable throwable, boolean showTips){
        if (isDebug) {

        }

        if (showTips){
            com.tencent.mars.xlog.a_2.ˆ(tag, throwable, msg);
        }else{
            com.tencent.mars.xlog.a_2.ʻ(tag, throwable, msg);
        }

        // The thread id is taken here, on the caller's thread, so the file line shows the thread
        // that logged rather than the executor thread.
        addLog(tag, msg, "E", System.currentTimeMillis(), throwable, Thread.currentThread().getId(), showTips);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        if (isDebug) {

        }
        com.tencent.mars.xlog.a_2.ʼ(tag, throwable, msg);
        addLog(tag, msg, "W", System.currentTimeMillis(), throwable);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable throwable) {
        if (isDebug) {

        }
        com.tencent.mars.xlog.a_2.ʽ(tag, throwable, msg);
        addLog(tag, msg, "I", System.currentTimeMillis(), throwable);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        if (isDebug) {

        }
        com.tencent.mars.xlog.a_2.ʾ(tag, throwable, msg);
        addLog(tag, msg, "d", System.currentTimeMillis(), throwable);
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable throwable) {
        if (isDebug) {

        }
        com.tencent.mars.xlog.a_2.ʿ(tag, throwable, msg);
        addLog(tag, msg, "v", System.currentTimeMillis(), throwable);
    }

    /**
     * The aliases below only forward: log and logInfo go to info, logError and errorWithCause to
     * error, logDebug and d to debug.
     */
    public static void log(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        error(tag, msg, throwable);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void errorWithCause(String tag, String msg, Throwable throwable) {
        error(tag, msg, throwable);
    }

    /**
     * immediately is ignored; the flush always runs synchronously on the caller's thread and does
     * nothing when the queue is empty.
     */
    public static void flushLogs(boolean immediately) {
        flushPendingLogs();
    }

    public static void uploadLogs(boolean auto) {
        uploadLogFiles(auto);
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    /**
     * Caller-driven upload to a caller-given URL. Whole directories are packed: logDir when it
     * exists and is not a file, and the xlog dir when it exists. It shares the class lock with
     * compressAndUpload, and the fixed archive name means a file left from the previous call is
     * replaced at the next call.
     */
    public static synchronized void uploadAllLogs(final String uploadUrl, final HttpCallback httpCallback, final boolean showTips) {
        String outputFilePath = DeviceUtils.getBaseDir() + "uplog.tar";
        String toZip = outputFilePath + ".gz";
        try {
            File dir = new File(logDir);
            File xLogDir = new File(AppDirs.xlogDir);
            File outputFile = new File(toZip);
            if (outputFile.exists()) {
                outputFile.delete();
            }

            List<File> toZipList = new ArrayList<File>();
            if (dir.exists() && !dir.isFile() ) {
                toZipList.add(dir);
            }

            if (xLogDir.exists()) {
                toZipList.add(xLogDir);
            }

            if (toZipList.size() > 0) {
                FileUtils.compressFiles(toZipList.toArray(new File[toZipList.size()]), outputFile, showTips);
                uploadToServer(uploadUrl, outputFile, toZip, httpCallback);
            }

        } catch (Exception e) {
            error("UploadLog", "上传日志错误", e);
            e.printStackTrace();
            if (httpCallback != null) {
                // On failure the callback gets onHttpRecvError with null request, code and text,
                // so callers' callbacks must accept nulls.
                httpCallback.onHttpRecvError(null, null, null);
            }
        }
    }

    private static void uploadToServer(String url, File f, String name, HttpCallback httpCallback) throws IOException,
            JSONException{
        // An absent URL is reported as an error to the callback instead of sending a request.
        if (null == url || "".equals(url)) {
            if (httpCallback != null) {
                httpCallback.onHttpRecvError(null, null, null);
            }
            return;
        }

        HttpPostRequest uploadFileRequest = NewsApiRequests.getInstance().buildUploadFileRequest(url,
                f, name);

        // The response goes straight to the caller's callback; this class neither checks the tag
        // nor deletes the archive here.
        TaskExecutor.executeRequest(uploadFileRequest, httpCallback);
    }

    /**
     * @param e
     * @return 堆栈转String
     */
    public static String stackTraceToString(final Throwable e) {
        // A null throwable becomes "", so callers can append the result without a null check.
        if (e == null) {
            return "";
        } else {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);

            return sw.toString();
        }
    }
    
    /**
     * "yyyy.MM.dd" names the daily file, giving "<process>_yyyy.MM.dd.txt", so a new file starts
     * when the local date changes.
     */
    public static SimpleDateFormat getDateFormat() {
    	if(dateFormat==null) {
    		dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
    	}
    	return dateFormat;
    }
    
    /**
     * The separator before the milliseconds is a colon, e.g. 09:05:03:007.
     */
    public static SimpleDateFormat getTimeFormat() {
    	if(timeFormat==null) {
    		timeFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.US);
    	}
    	return timeFormat;
    }

    /**
     * Uses external storage when it is mounted and writable, otherwise the data directory, with
     * the path from DebugHelperService appended directly; blockLogDir is only updated when that
     * directory exists.
     */
    private static void readBlockLogDir() {
        String status = Environment.getExternalStorageState();
        String blockLogPath = DebugHelperService.getInstance().getBlockLogPath();
        String strPath;

        if (Environment.MEDIA_MOUNTED.equals(status) && Environment.getExternalStorageDirectory().canWrite()) {
            strPath = Environment.getExternalStorageDirectory().getPath() + blockLogPath;
        } else {
            strPath = Environment.getDataDirectory().getAbsolutePath() + blockLogPath;
        }

        File dir = new File(strPath);
        if (dir.exists() && dir.isDirectory()) {
            blockLogDir = strPath;
        }
    }

    public static void compressLogs(final LoadCallback callback) {

        com.tencent.mars.xlog.a_2.ʻ(true);
        //1.压缩
        TaskExecutor.postTask(new NamedTask("UploadLog_compressLog") {
            @Override
            public void run() {

                File f = null;
                int result = 0;

                try {
                    MmkvDebugHelper.getInstance().reset();

                    // Candidate sources for the bundle; only entries that exist are kept, except
                    // paths starting with "file:/asset/", which are kept even though File.exists
                    // is false for them.
                    File dirlist[] = {
                            new File(AppDirs.diskCardCacheDir),
                            new File(AppDirs.logDir),
                            new File(AppDirs.xlogDir),
                            new File(AppDirs.onlineLogDir),
                            new File(AppDirs.onlineLog4VideoDir),
                            new File(Application.getInstance().getDatabasePath("dumy").getParentFile().toString()),
                            new File(Application.getInstance().getApplicationInfo().dataDir + "/shared_prefs"),
                            new File(Application.getInstance().getApplicationInfo().dataDir + "/files/mmkv"),
                            new File("file:/asset/git.ini"),
                            new File(RadLog.getLogPath())
                    };

                    List<File> toZip = new ArrayList<File>();
                    for (File dir : dirlist) {
                        if (dir.exists() || dir.getPath().startsWith("file:/asset/")) {
                            toZip.add(dir);
                        }
                    }

                    // debug包将block中的卡顿文件压缩进去
                    if (DisplayUtils.isDebug()) {
                        readBlockLogDir();
                        File dir = new File(blockLogDir);
                        if (dir.exists()) {
                            toZip.add(dir);
                        }
                    }

                    // result stays 0 if an exception is thrown, becomes 1 when the archive is
                    // written and 2 when none of the sources were found.
                    if (toZip.size() > 0) {
                        // The device-info file is generated only when there is something else to
                        // pack; if writing it fails it is left out.
                        f = writeDeviceInfo();
                        if (f != null) {
                            toZip.add(f);
                        }

                        FileUtils.compressFiles(toZip.toArray(new File[toZip.size()]), new File(AppDirs.compressedLogFile),
                                false);
                        result = 1;
                    } else {
                        result = 2;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleanup runs for every outcome, removing the generated device-info file and
                    // the block-log directory.
                    deleteDeviceInfoFile();
                    deleteBlockLogFile();

                    // The result is copied into a final local so the anonymous Runnable can
                    // capture it.
                    final int finalResult = result;
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // Mapping: 0 → onFinish(0), 1 → onSuccess(0), 2 → onFinish(2),
                                // with the callback invoked on the UI thread.
                                switch (finalResult) {
                                    case 0:
                                        callback.onFinish(0, null);
                                        break;
                                    case 1:
                                        callback.onSuccess(0, null);
                                        break;
                                    case 2:
                                        callback.onFinish(2, null);
                                        break;
                                    default:
                                        callback.onFinish(-1, null);
                                        break;
                                }
                            }
                        }
                    });
                }

            }
        }, 1);

    }



    /**
     * 生成设备信息文件，主要是打包来压缩上传用的。
     *
     * @return File 返回生成的文件
     */
    private static File writeDeviceInfo() {
        String fileName = AppDirs.rootDir + "device_info.txt";

        int screenWidthPx = DisplayUtils.getScreenWidth();
        int screenHeightPx = DisplayUtils.getScreenHeight();
        float density = Application.getInstance().getResources().getDisplayMetrics().density;
        int dpi = Application.getInstance().getResources().getDisplayMetrics().densityDpi;
        // Pixels are turned into dp by dividing by density and rounding half up: 1080 px at
        // density 2.75 gives 392.7 + 0.5 → 393.
        int screenWidthDp = (int) ((screenWidthPx / density) + 0.5f);
        int screenHeightDp = (int) ((screenHeightPx / density) + 0.5f);
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("屏幕宽度(px)：").append(screenWidthPx).append("\n");
        infoBuilder.append("屏幕高度(px)：").append(screenHeightPx).append("\n");
        infoBuilder.append("屏幕density：").append(density).append("\n");
        infoBuilder.append("屏幕dpi：").append(dpi).append("\n");
        infoBuilder.append("屏幕宽度(dp)：").append(screenWidthDp).append("\n");
        infoBuilder.append("屏幕高度(dp)：").append(screenHeightDp).append("\n");
        infoBuilder.append("屏幕英寸：：").append(DisplayUtils.getScreenInches(Application.getInstance())).append("\n");
        infoBuilder.append("手机型号：").append(Build.MODEL).append("\n");
        infoBuilder.append("手机品牌：").append(Build.BRAND).append("\n");
        infoBuilder.append("系统版本(VERSION.SDK_INT)：").append(Build.VERSION.SDK_INT).append("\n");
        infoBuilder.append("系统版本(VERSION.RELEASE)：").append(DisplayUtils.getOsVersion()).append("\n");
        infoBuilder.append("ROM信息：").append(DisplayUtils.getRomInfo()).append("\n");
        infoBuilder.append("CPU架构：").append(DisplayUtils.getCpuArch()).append("\n");
        infoBuilder.append("CPU型号：").append(DisplayUtils.cpuModel).append("\n");
        infoBuilder.append("CPU特性：").append(DisplayUtils.cpuFeatures).append("\n");
        infoBuilder.append("CPU硬件支持：").append(DisplayUtils.cpuHwSupport).append("\n");
        infoBuilder.append("基带：").append(DisplayUtils.getBaseband()).append("\n");
        infoBuilder.append("CPU核心数：").append(DisplayUtils.getCpuCoreCount()).append("\n");
        infoBuilder.append("RAM内存大小：").append(DeviceIdentity.getTotalMemory()).append("\n");
        infoBuilder.append("IMEI：").append(DeviceIdentity.getImeiOrSimulated()).append("\n");
        infoBuilder.append("ORIGIN_IMEI：").append(DeviceIdentity.getDeviceId2()).append("\n");
        infoBuilder.append("VARIABLEIMSI：").append(DeviceIdentity.getImsi()).append("\n");
        infoBuilder.append("IMSI：").append(DeviceIdentity.getFixedImsi()).append("\n");
        infoBuilder.append("MAC：").append(DisplayUtils.getMacAddress()).append("\n");
        infoBuilder.append("UUID：").append(StringUtils.toMd5(SharedPrefsHelper.getUuid())).append("\n");
        infoBuilder.append("ANDROID_ID：").append(DeviceIdentity.getUniqueId()).append("\n");
        infoBuilder.append("MID：").append(MidService.getMid(Application.getInstance())).append("\n");
        infoBuilder.append("OMG_ID：").append(OmgIdManager.getInstance().getOmgId()).append("\n");
        infoBuilder.append("OMGBIZ_ID：").append(OmgIdManager.getInstance().getOmgBizId()).append("\n");
        // When the current account is not available, the field is written empty.
        infoBuilder.append("QQ or openid:").append(AccountManager.getInstance().getCurrentAccount().isAvailable() ? AccountManager.getInstance().getCurrentAccount().getUserCacheKey() : "").append("\n");
        infoBuilder.append("ChromeVersion: ").append(WebViewVersionUtils.getWebViewVersion()).append("\n");
        infoBuilder.append("BuildType：").append(DeviceIdentity.getRomType()).append("\n");
        infoBuilder.append("BuildTime：").append(DisplayUtils.formatTime("yyyy/MM/dd HH:mm:ss", DeviceIdentity.getBuildTimestamp())).append("\n");
        infoBuilder.append("InstallTime：").append(DisplayUtils.formatTime("yyyy/MM/dd HH:mm:ss", DisplayUtils.getInstallTime())).append("\n");
        //Patch版本
        infoBuilder.append("PatchVer：").append(DeviceIdentity.isPatchEnabled()).append("\n");
        //编译Api
        infoBuilder.append("TargetApi：").append(DisplayUtils.getTargetApi()).append("\n");
        infoBuilder.append("Channel: ").append(DisplayUtils.getChannel()).append("\n");
        infoBuilder.append("VersionCode：").append(DeviceIdentity.getVersionCode()).append("\n");
        // getFingerprintInfo adds its own leading newline and no trailing one, so the fingerprint
        // is the last line unless the vendor lines follow.
        infoBuilder.append(getFingerprintInfo());

        if (HuaweiPushUtils.isEmuiDevice()) {
            infoBuilder.append("Huawei EMUI Version: ").append(HuaweiPushUtils.getEmuiVersion()).append("\n");
            infoBuilder.append("Huawei PushAgent Version: ").append(HuaweiPushUtils.getHuaweiPushAgentVersion()).append("\n");
        }

        // Returns null when the write fails, and compressLogs then packs without device info.
        if (FileUtils.writeTextToFile(fileName, infoBuilder.toString(), false)) {
            return new File(fileName);
        }
        return null;
    }

    /**
     * Any exception while reading the build fingerprint yields "", so device-info generation
     * carries on.
     */
    private static String getFingerprintInfo() {
        StringBuilder sb = new StringBuilder();
        String res = "";
        try {
            sb.append("\n").append("fingerprint:").append(android.os.Build.FINGERPRINT);
            res = sb.toString();
        } catch (Exception e) {
        }
        return res;
    }

    private static void deleteDeviceInfoFile() {
        String fileName = AppDirs.rootDir + "device_info.txt";
        File file = new File(fileName);
        if (file.exists()) {
            FileUtils.deleteFile(file, true);
        }
    }

    /**
     * Removes whatever directory readBlockLogDir last recorded, once compressLogs has bundled it.
     */
    private static void deleteBlockLogFile() {
        File file = new File(blockLogDir);
        if (file.exists()) {
            FileUtils.deleteFile(file, false);
        }
    }

    /**
     * The thread id is captured on the calling thread, and the entry takes the queued,
     * non-immediate path.
     */
    public static void addLog(final String tag, final String message, final String level, final long time, final Throwable t) {
        addLog(tag, message, level, time, t, Thread.currentThread().getId(), false);
    }

    /**
     * Immediate mode appends and writes at once under the queue lock on the caller's thread, with
     * the current time replacing the time argument; otherwise the entry is queued on executor 4.
     */
    public static void addLog(final String tag, final String message, final String level, final long time, final Throwable t, final long threadid, final boolean immediately) {
        if (!enabled) {
            return;
        }
        if (immediately) {
            synchronized (pendingLogs) {
                pendingLogs.add(obtainLogItem(tag, message, level, System.currentTimeMillis(), t, threadid));
                // Writing here also drains every entry already queued, so earlier entries reach
                // the file first.
                writeLogsToFile();
            }
            return;
        }
        TaskExecutor.getExecutor(4).execute(new NamedTask("UploadLog_addLog") {
            @Override
            public void run() {
                synchronized (pendingLogs) {
                    pendingLogs.add(obtainLogItem(tag, message, level, time, t, threadid));
                    // Every new entry cancels the pending timer, which debounces the flush: with
                    // entries arriving every 5 s the timer never fires, and the 11th queued entry
                    // triggers the flush instead.
                    if (pendingFlushTask != null) {
                        TaskScheduler.getInstance().cancel(pendingFlushTask);
                    }

                    // More than ten entries (eleven or more) flush at once on this executor
                    // thread; otherwise a flush is scheduled 10,000 ms later.
                    if (pendingLogs.size() > 10) {
                        flushPendingLogs();
                    } else {
                        pendingFlushTask = TaskScheduler.getInstance().schedule(flushTask, 1000 * 10);
                    }
                }
            }
        });
    }

    /**
     * The empty check matters because writeLogsToFile would otherwise create the day's file and
     * its header with no entries.
     */
    public static void flushPendingLogs() {
        synchronized (pendingLogs) {
            if (pendingLogs.size() == 0) {
                return;
            }

            LogUploader.writeLogsToFile();
        }
    }

    /**
     * Builds "<logDir>/<process>_<date>.txt". A missing file is created and gets a header, and a
     * trim of old files is posted; an existing file is opened for append. Each entry becomes a
     * line like "09:05:03:007 [N|1234|2|I|Feed] loaded", followed by its stack trace if it has
     * one.
     */
    public static void writeLogsToFile() {
        try {
            logBuilder.setLength(0);

            Date date = new Date(System.currentTimeMillis());
            String filename = LogUploader.getDateFormat().format(date);

            String fullFileName = LogUploader.logDir + File.separator + AppUtils.getCurrentProcessName() + "_" + filename + ".txt";
            File file = new File(fullFileName);
            if (!file.exists()) {
                // Cleared first so that, if file creation throws, the finally block does not flush
                // or close the writer from the previous call.
                logWriter = null;
                file = FileUtils.createFile(fullFileName);
                logWriter = new FileWriter(file);
                logBuilder.append("App版本信息：[");
                logBuilder.append(isBigFont ? "大字版" : "普通版").append("]-[");
                logBuilder.append(appVersionTag).append("]-[").append(edition).append("]-[")
                        .append(versionCode).append("]");
                logBuilder.append("\r\n\r\n");

                // Trimming starts only when a new daily file appears, so the freshly created file
                // is counted among those kept.
                LogUploader.trimOldLogs();
            } else {
                logWriter = new FileWriter(file, true);
            }

            for (LogItem item : pendingLogs) {

                String ver = (isPatched ? "P" : "N");
                String time = getTimeFormat().format(item.time);
                logBuilder.append(time).append(" [").append(ver).append("|").append(android.os.Process.myPid()).append("|").append(item.threadId)
                        .append("|").append(item.level).append("|").append(item.tag).append("] ").append(item.message).append("\r\n");
                if (null != item.throwable) {
                    logBuilder.append(stackTraceToString(item.throwable)).append("\r\n");
                }
            }
            logWriter.write(logBuilder.toString());

        } catch (Throwable t) {

        } finally {
            logBuilder.setLength(0);

            // Items go back to the pool before the list is cleared. This runs even when the write
            // failed, so those entries are dropped, not retried.
            itemPool.releaseAll(pendingLogs);
            pendingLogs.clear();

            // Flush and close each sit in their own try block, so close still runs when flush
            // throws.
            try {
                if (null != logWriter) {
                    logWriter.flush();
                }
            } catch (Exception ignore) {
            }
            try {
                if (null != logWriter) {
                    logWriter.close();
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Same result as stackTraceToString, including "" for null.
     */
    public static String getStackTraceString(Throwable e) {
        return stackTraceToString(e);
    }
}
