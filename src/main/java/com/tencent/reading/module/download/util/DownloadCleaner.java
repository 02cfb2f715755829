/*
 * Deletes old files from the download directory at most about once per three days.
 * cleanExpiredDownloadsIfDue compares the current time in seconds with a last-clean time kept in
 * private shared preferences. When the gap is large enough, cleanDownloadFiles deletes files on a
 * background scheduler and records the new time only after success. getDownloadDirectory picks the
 * directory from storage state and SDK level.
 */
package com.tencent.reading.module.download.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.FileUtils;
import com.tencent.tmassistantbase.util.TMLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

/**
 * 对不需要的apk安装包进行删除，节约空间。
 *
 */

public class DownloadCleaner {

    /**
     * Stores seconds, not milliseconds, matching the unit that cleanExpiredDownloadsIfDue compares
     * against.
     */
    private static void saveLastCleanTime(long time) {
        SharedPreferences sharedPreferences = AppGlobals.getApplication().getSharedPreferences("sp_download", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("tm_last_clean_time", time);
        SharedPrefsHelper.apply(editor);
    }

    private static long getLastCleanTime() {
        SharedPreferences sharedPreferences = AppGlobals.getApplication().getSharedPreferences("sp_download", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing has been saved, so the first check sees a huge gap and starts
        // a clean.
        return sharedPreferences.getLong("tm_last_clean_time", 0);
    }

    public static void cleanExpiredDownloadsIfDue() {
        // 259200 seconds. With now=1,000,000 and last=700,000 the gap is 300,000, so a clean
        // starts; with last=800,000 the gap is 200,000, so nothing happens.
        final int TIME_THREE_DAYS = 60 * 60 * 24 * 3;
        long now = System.currentTimeMillis() / 1000;
        long last = getLastCleanTime();
        if (now - last > TIME_THREE_DAYS) {
            // The stored time changes only when a clean succeeds, so a call made while a clean is
            // still running or after one failed starts another clean.
            cleanDownloadFiles();
        }
    }

    private static void cleanDownloadFiles() {
        final int TIME_THREE_DAYS = 60 * 60 * 24 * 3;
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String filePath = getDownloadDirectory();
                if (!TextUtils.isEmpty(filePath)) {
                    File dir = new File(filePath);
                    // A missing path or a non-directory deletes nothing, but the callable still
                    // completes normally, so the success handler records the time.
                    if (dir.exists() && dir.isDirectory()) {
                        File[] files = dir.listFiles();
                        // listFiles returns null on an I/O error; returning here also counts as
                        // success.
                        if (files == null) {
                            return null;
                        }
                        for (File file : files) {
                            // Both times are converted to seconds before subtracting. A file
                            // modified exactly three days ago is deleted, since the test is >=
                            // here but > in the due check.
                            if (System.currentTimeMillis() / 1000 - file.lastModified() / 1000 >= TIME_THREE_DAYS) {
                                FileUtils.delete(file, true);
                            }
                        }
                    }
                }
                return null;
            }
        }).subscribeOn(SchedulerFactory.create("tm-download-clean"))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The log reads the previous clean time before the line below overwrites
                        // it.
                        LogUploader.info("tm-download-cleaner", "clean success. last = " + getLastCleanTime());
                        saveLastCleanTime(System.currentTimeMillis() / 1000);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        // The failure path saves no time, so the next due check retries the clean.
                        logError((Throwable) o);
                    }

                    public void logError(Throwable throwable) {
                        LogUploader.error("tm-download-cleaner", "clean failed.", throwable);
                    }
                });
    }

    /**
     * 获得TMAssistantSDK的下载目录
     */
    public static String getDownloadDirectory() {
        Context context = AppGlobals.getApplication();
        // Without an application context there is no directory; callers treat a null path as
        // nothing to clean.
        if (context == null) {
            return null;
        }

        String savePath = null;
        // Mounted external storage gives a per-package folder, e.g. base +
        // "/tencent/TMAssistantSDK/Download/" + package name. Otherwise the folder is
        // "/TMAssistantSDK/Download" under the internal files directory.
        if (isExternalStorageMounted()) {
            String path = "/tencent/TMAssistantSDK/Download" + "/" + context.getPackageName();
            File file = null;
            // Below API 23 the base is the external storage root; from 23 on it is the context's
            // own external files directory.
            if (Build.VERSION.SDK_INT < 23) {
                file = Environment.getExternalStorageDirectory();
            } else {
                // 通过反射调用getExternalFilesDir("")
                try {
                    Class<?> clazz = context.getClass();
                    Method method = clazz.getMethod("getExternalFilesDir", String.class);
                    file = (File) method.invoke(context, new Object[]{""});
                } catch (Exception e) {
                    // On failure file stays null, so savePath stays null and the method returns
                    // null.
                    TMLog.e("TMAssistantFile", "getExternalFilesDir Exception", e);
                }
            }
            if (file != null) {
                savePath = file.getAbsolutePath() + path;
            }
        } else {
            savePath = context.getFilesDir().getAbsolutePath() + "/TMAssistantSDK" + "/Download";
        }

        return savePath;
    }

    /**
     * 判断sd卡是否可用
     */
    public static boolean isExternalStorageMounted() {
        // Only the exact mounted state counts; a read-only mount is treated as not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
