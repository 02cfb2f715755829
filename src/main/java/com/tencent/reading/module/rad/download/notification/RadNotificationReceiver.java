/*
 * Handles broadcasts from notification taps and dismissals built by DownloadNotificationManager,
 * dispatching on the operation extra. A dismissal drops the cached builder, and the other codes
 * pause, resume or install the task. Each action first resolves the id to a DownloadInfo through
 * getDownloadInfo, which emits nothing for an empty or unknown id. It then calls the downloader or
 * installer and reports or cleans up. Results arrive asynchronously, and errors are either logged
 * or dropped.
 */
package com.tencent.reading.module.rad.download.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.module.download.util.DownloadHelper;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.download.install.RadApkDownloader;
import com.tencent.reading.module.rad.download.install.RadDownloadHelper;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.events.InstallReporter;
import com.tencent.reading.utils.AppGlobals;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds no state, so every broadcast is handled on its own.
 */
public class RadNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // ignore context and handle the intent only
        handleIntent(intent);
    }

    @SuppressWarnings("rawtypes, unchecked")
    private void handleIntent(Intent intent) {
        // Same action and extra check as RadNotificationActivity uses for its intent.
        if (intent != null && "com.tencent.reading.action.rad.notification".equals(intent.getAction())
                && intent.hasExtra("rad_task_id") && intent.hasExtra("operation")) {
            int operation = intent.getIntExtra("operation", -1);
            String id = intent.getStringExtra("rad_task_id");
            if (TextUtils.isEmpty(id)) {
                return;
            }
            // Codes match the tap actions built by DownloadNotificationManager: 0 comes from a
            // downloading notification, 1 from a paused one, 2 from a completed one, and 3 from
            // any dismissal.
            switch (operation) {
                case 3:
                    // notification dismissed; notifications are keyed by the task id's hash code
                    DownloadNotificationManager.getInstance().removeBuilder(id.hashCode());
                    break;
                case 0:
                    // pause download task
                    pauseDownload(id);
                    break;
                case 1:
                    // resume download task
                    resumeDownload(id);
                    break;
                case 2:
                    // auto install task
                    autoInstall(id);
                    break;
                default: // do nothing
            }
        }
    }

    @SuppressWarnings("rawtypes, unchecked")
    private void autoInstall(final String taskId) {
        // Installs from the task's download URL. A result of -1 and any error both cancel the
        // notification. Other results leave it in place.
        getDownloadInfo(taskId).flatMap(new Func1<DownloadInfo, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(DownloadInfo info) {
                return RadDownloadHelper.installApp(info, info.getDownloadUrl(), false, true, false);
            }
        }).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                Integer ret = (Integer) o;
                RadLog.info("rad-intent-resolver", "auto install res = " + ret);
                if (ret == -1 && !TextUtils.isEmpty(taskId)) {
                    // cancel the notification
                    DownloadNotificationManager.getInstance().cancelNotification(AppGlobals.getApplication(), taskId
                            .hashCode());
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Throwable t = (Throwable) o;
                RadLog.info("rad-intent-resolver", "auto install failed.", t);
                if (!TextUtils.isEmpty(taskId)) {
                    // cancel the notification
                    DownloadNotificationManager.getInstance().cancelNotification(AppGlobals.getApplication(), taskId
                            .hashCode());
                }
            }
        });
    }

    @SuppressWarnings("rawtypes, unchecked")
    private void resumeDownload(String id) {
        // Restarts with buildDownloadArgs(true), discards the start result, and reports with 30 on
        // success. Errors are dropped.
        getDownloadInfo(id).flatMap(new Func1<DownloadInfo, Observable<DownloadInfo>>() {
            @Override
            public Observable<DownloadInfo> call(final DownloadInfo info) {
                return RadApkDownloader.getInstance().startDownload(info, DownloadHelper.buildDownloadArgs
                        (true)).map(new Func1<Integer, DownloadInfo>() {
                    @Override
                    public DownloadInfo call(Integer result) {
                        return info;
                    }
                });
            }
        }).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                DownloadInfo info = (DownloadInfo) o;
                InstallReporter.reportDownloadAfterLength(info, 30, 200, true, false);
            }
        }, new Action1() {
            @Override
            public void call(Object throwable) {
                // ignore
            }
        });
    }

    /**
     * Returns Observable.empty for an empty id, so subscribers get completion with no item. The
     * map step may emit null, which RxJava 1 permits, and the filter removes it before any action
     * runs.
     */
    private Observable<DownloadInfo> getDownloadInfo(final String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return Observable.empty();
        }
        return RadApkDownloader.getInstance().getAllTasks()
                .map(new Func1<Map<String, DownloadInfo>, DownloadInfo>() {
                    @Override
                    public DownloadInfo call(Map<String, DownloadInfo> infoMap) {
                        if (infoMap != null && infoMap.containsKey(taskId)) {
                            return infoMap.get(taskId);
                        }
                        return null;
                    }
                }).filter(new Func1<DownloadInfo, Boolean>() {
                    @Override
                    public Boolean call(DownloadInfo downloadInfo) {
                        return downloadInfo != null;
                    }
                });
    }

    /**
     * Passes the task to pause with args from buildDownloadArgs(true). Errors are
     * dropped, and an unknown id does nothing.
     */
    @SuppressWarnings("rawtypes, unchecked")
    private void pauseDownload(String id) {
        getDownloadInfo(id).flatMap(new Func1<DownloadInfo, Observable<DownloadInfo>>() {
            @Override
            public Observable<DownloadInfo> call(final DownloadInfo info) {
                Bundle bundle = DownloadHelper.buildDownloadArgs(true);
                // The pause result code is discarded, and only the task is passed on for the
                // report with 20.
                return RadApkDownloader.getInstance().pause(info, bundle).map(new Func1<Integer,
                        DownloadInfo>() {
                    @Override
                    public DownloadInfo call(Integer result) {
                        return info;
                    }
                });
            }
        }).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                DownloadInfo info = (DownloadInfo) o;
                InstallReporter.reportDownloadAfterLength(info, 20, 200, true, false);
            }
        }, new Action1() {
            @Override
            public void call(Object throwable) {
                // ignore ...
            }
        });
    }
}
