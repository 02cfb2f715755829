/*
 * Activity opened from a notification in the waiting-for-WiFi state. It sets no content view and
 * no transitions, and restarts the task's download after checking the network. With no network it
 * shows a toast and finishes. On mobile data it shows the traffic warning dialog and starts with
 * the user's choice. On any other network it starts at once. The start pipeline looks the id up
 * among all downloader tasks, records the WiFi choice on the task, starts the download, and
 * reports the outcome on the main thread.
 */
package com.tencent.reading.module.rad.download.notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.reading.module.download.util.DownloadHelper;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.download.install.RadApkDownloader;
import com.tencent.reading.module.rad.download.install.RadDownloadHelper;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.events.InstallReporter;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.PageMarker;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Action2;

/**
 * 点击通知栏时启动此Activity
 */
public class RadNotificationActivity extends BaseActivity implements PageMarker {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Accepts only the action and extras that DownloadNotificationManager puts into its
        // activity PendingIntent.
        if (intent != null && "com.tencent.reading.action.rad.notification".equals(intent.getAction())
                && intent.hasExtra("rad_task_id") && intent.hasExtra("operation")) {
            intent.getIntExtra("operation", -1);
            String id = intent.getStringExtra("rad_task_id");
            if (TextUtils.isEmpty(id)) {
                return;
            }
            startDownload(id);
        }
    }

    @Override
    public void setCreatePendingTransition() {
        // No transition animation on open or close.
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    @Override
    protected void setFinishPendingTransition() {
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    /**
     * The first dialog listener passes isWifi true and the second passes false. Cancelling the
     * dialog only finishes, so no download starts. Every path finishes the activity.
     */
    private void showNetworkConfirmDialog(final boolean showCancelTip, final Action2<Boolean, Boolean> callback) {
        DownloadHelper.showTrafficWarningDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.call(showCancelTip, true);
                }
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.call(showCancelTip, false);
                }
                finish();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void startDownload(final String taskId) {

        // Called with showCancelTip and isWifi. The direct non-mobile path passes (true, true),
        // and the dialog path passes (false, the chosen button's value).
        final Action2<Boolean, Boolean> callback = new Action2<Boolean, Boolean>() {
            @Override
            public void call(final Boolean showCancelTip, final Boolean isWifi) {
                RadLog.info("rad-noti-activity", "start download : " + taskId);
                // An id missing from the task map yields null, and the filter drops it, so nothing
                // starts and nothing is logged as success.
                RadApkDownloader.getInstance().getAllTasks().map(new Func1<Map<String, DownloadInfo>, DownloadInfo>
                        () {
                    @Override
                    public DownloadInfo call(Map<String, DownloadInfo> tasks) {
                        if (tasks != null) {
                            return tasks.get(taskId);
                        }
                        return null;
                    }
                }).filter(new Func1<DownloadInfo, Boolean>() {
                    @Override
                    public Boolean call(DownloadInfo downloadInfo) {
                        return downloadInfo != null;
                    }
                }).flatMap(new Func1<DownloadInfo, Observable<Pair<DownloadInfo, Integer>>>() {
                    @Override
                    public Observable<Pair<DownloadInfo, Integer>> call(final DownloadInfo info) {
                        // The same isWifi flag is stored on the task and passed into the download
                        // args for the start.
                        RadDownloadHelper.setWaitingForWifi(info, isWifi);
                        return RadApkDownloader.getInstance().startDownload(info, DownloadHelper
                                .buildDownloadArgs(true, isWifi)).map(new Func1<Integer, Pair<DownloadInfo,
                                Integer>>() {
                            @Override
                            public Pair<DownloadInfo, Integer> call(Integer result) {
                                // Pairs the task with the start result so the subscriber can
                                // report on both.
                                return new Pair<>(info, result);
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<DownloadInfo, Integer>>
                        () {
                    @Override
                    public void call(Pair<DownloadInfo, Integer> info) {
                        DownloadInfo taskInfo = info.first;
                        int result = info.second;
                        // A result of -2 skips reporting. Any other result reports with 10, while
                        // the receiver uses 20 for pause and 30 for resume. The mode report is
                        // sent only from the dialog path, where showCancelTip is false.
                        if (result != -2) {
                            InstallReporter.reportDownloadAfterLength(taskInfo, 10, 200, true, false);
                            if (!showCancelTip) {
                                InstallReporter.reportDownloadByMode(taskInfo, isWifi, true, false);
                            }
                        }
                        RadLog.log("rad-noti-activity", "start download success. ret = " + result + ". " +
                                taskInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RadLog.log("rad-noti-activity", "start download failed. " + isWifi, throwable);
                    }
                });
            }
        };

        // Network state is read once, at the moment of the click.
        final boolean netEnabled = NetStatusReceiver.isNetworkAvailable();
        final boolean onlyMobile = NetStatusReceiver.isMobileNetwork();

        RadLog.info("rad-noti-activity", "download clicked: " + taskId + ", net: " + netEnabled + ", mobile = " +
                onlyMobile);

        if (!netEnabled) {
            // no network, toast
            TipsToaster.getInstance().showPlain(getString(R.string.string_http_data_nonet));
            finish();
        } else { // network enabled
            if (onlyMobile) {
                // show confirm dialog
                showNetworkConfirmDialog(false, callback);
            } else {
                // finish runs right after the callback. The download pipeline it subscribed is not
                // unsubscribed here.
                callback.call(true, true);
                finish();
            }
        }
    }
}
