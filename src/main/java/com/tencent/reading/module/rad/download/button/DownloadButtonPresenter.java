/*
 * Drives an ad's app-download button. It turns the integer state the view reports into a download,
 * pause, resume, install or open action, and turns downloader events, package broadcasts and
 * delete notifications back into button states and progress on the view. attach subscribes to the
 * event bus and registers a package receiver, and detach undoes both and cancels any pending state
 * query, so attach must come before detach. initState queries the task once to seed the button,
 * and handleAction cancels that query so a late result cannot overwrite the state a click
 * produces. Actions also send MMA click tracking and download reports through InstallReporter and
 * AdReportEvents, and a paused flag links pause to the later resume report.
 */
package com.tencent.reading.module.rad.download.button;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.download.event.UrlPair;
import com.tencent.reading.module.download.util.DownloadHelper;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.module.download.store.SlotRef;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.download.client.KbRadDownloadTask;
import com.tencent.reading.module.rad.download.client.KbRadParamDownloadTask;
import com.tencent.reading.module.rad.download.client.KbRadRangeDownloadTask;
import com.tencent.reading.module.rad.download.client.RadDownloadEvent;
import com.tencent.reading.module.rad.download.install.RadApkDownloader;
import com.tencent.reading.module.rad.download.install.RadDownloadHelper;
import com.tencent.reading.module.rad.download.model.RadTaskInfo;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.report.events.InstallReporter;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.download.filedownload.util.FileDownloadUtil;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.vas.adsdk.mma.MmaTracker;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements Action1 of download events so the presenter itself can be passed as the subscriber in
 * attach; call forwards each event to onDownloadEvent.
 */
public class DownloadButtonPresenter implements ButtonContract.Presenter, Action1<RadDownloadEvent> {
    private final String logTag = "DownloadButtonPresenter";
    private final ButtonContract.View view;
    /**
     * Holds the initState query so handleAction and detach can cancel it; each initState call
     * replaces it.
     */
    private Subscription stateSubscription;
    /**
     * Rebuilt on every attach and unsubscribed as one group in detach; it covers the
     * download-event and URL-event subscriptions.
     */
    private CompositeSubscription subscriptions;

    /**
     * Created once here so the instance that attach registers is the same one detach unregisters.
     */
    private final PackageReceiver packageReceiver;
    /**
     * Set after a pause succeeds and cleared after a resume succeeds; continueDownload reads it to
     * choose report code 30 or 31.
     */
    private boolean paused = false;

    public DownloadButtonPresenter(ButtonContract.View view) {
        this.view = view;
        packageReceiver = new PackageReceiver();
    }

    /**
     * Dispatches a click by the state the button shows: 1 or 3 pause, 2 resumes, 0 or 8 start, 4
     * installs and 5 opens the app. Any other value still cancels the state query and records the
     * click area, but starts nothing.
     */
    @Override
    public void handleAction(int downloadState) {
        // The user acts on the state shown; a first-state query still running would overwrite
        // the states this action brings.
        if (stateSubscription != null) {
            stateSubscription.unsubscribe();
        }
        // Runs for every state, including unhandled ones, before the action itself.
        applyClickArea();
        switch (downloadState) {
            case 1:
            case 3:           // 暂停下载
                pauseDownload();
                break;
            case 2:           // 继续下载
                continueDownload();
                break;

            case 0:           // 开始下载
            case 8:
                startDownload();
                break;

            case 4:          // 自动安装
                autoInstall();
                break;

            case 5:  // 打开应用
                openApp();
                break;

            default:
                // do nothing
        }
    }

    // 上报下载事件
    private void reportEvent(DownloadInfo info, int callee, int args) {
        // Every download report from this presenter goes through here; only the callee code and
        // args vary, and isDetailPage is read at call time.
        InstallReporter.reportDownloadEvent(info, callee, args, 0, false, view.isDetailPage());
    }

    // 上报Mma点击事件
    private void reportMmaClick() {
        // The view decides whether MMA tracking applies; when it does, SDK info built from the ad
        // item is sent as a click.
        if (!view.shouldReportMma()) {
            return;
        }
        MmaTracker.INSTANCE.reportClick(RadUtils.getSdkInfo(view.getItemInfo()));
    }

    @Override
    public void attach() {
        // A fresh composite each time, because an unsubscribed CompositeSubscription unsubscribes
        // anything added to it later at once.
        subscriptions = new CompositeSubscription();

        // 注册进度事件
        subscriptions.add(EventBus.getDefault()
                .observe(RadDownloadEvent.class)
                .subscribe(this, new Action1<Throwable>() {
                    // Errors are only logged; an RxJava subscription ends after onError, so no
                    // further download events reach this presenter until the next attach.
                    @Override
                    public void call(Throwable throwable) {
                        LogUploader.error(logTag, "error when process RadDownloadEvent.", throwable);
                    }
                }));

        // 注册删除事件
        subscriptions.add(observeApkDeleted());

        // 注册应用安装状态
        registerPackageReceiver();
    }

    /**
     * Sets button state 7 when a UrlPair's url equals this button's task id; an empty url is
     * ignored before the comparison.
     */
    private Subscription observeApkDeleted() {
        return EventBus.getDefault().observe(UrlPair.class)
                .subscribe(new Action1<UrlPair>() {
                    @Override
                    public void call(UrlPair event) {
                        if (!TextUtils.isEmpty(event.url) && event.url.equals(view.getTaskInfo().getId())) {
                            view.setState(7);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUploader.error(logTag, "error when process ApkDeletedEvent.", throwable);
                    }
                });
    }

    /**
     * Cancellation is skipped for subscriptions already ended. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so detach needs a preceding
     * attach on the same context.
     */
    @Override
    public void detach() {
        // 取消状态查询
        if (stateSubscription != null && !stateSubscription.isUnsubscribed()) {
            stateSubscription.unsubscribe();
        }

        // 反注册事件监听
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }

        // 反注册安装卸载监听
        view.getContext().unregisterReceiver(packageReceiver);
    }

    /**
     * Seeds the button state asynchronously. The slot lookup decides first; with no slot, or any
     * index but 5 or 8, handleAutoOpen supplies a task state. That state is mapped only if its
     * task id matches this button's task, and a mismatch, a null state or an error all reset the
     * button to 0.
     */
    @Override
    public void initState() {
        final DownloadInfo taskInfo = view.getTaskInfo();
        stateSubscription = RadDownloadHelper.queryTaskState(taskInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<SlotRef, Observable<DownloadTaskState<DownloadInfo>>>() {
                    @Override
                    public Observable<DownloadTaskState<DownloadInfo>> call(SlotRef slotRef) {
                        // Runs on the main thread after the first observeOn, so it may set the
                        // view; index 5 or 8 is shown as is, and the empty stream ends the query.
                        if (slotRef != null) {
                            int idx = slotRef.index;
                            if (idx == 5 || idx == 8) {
                                view.setState(idx);
                                return Observable.empty();
                            }
                        }

                        return RadApkDownloader.getInstance().handleAutoOpen(taskInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DownloadTaskState<DownloadInfo>>() {
                    @Override
                    public void call(DownloadTaskState<DownloadInfo> taskState) {
                        // The second observeOn keeps these view updates on the main thread,
                        // whatever thread handleAutoOpen emits on.
                        if (taskState != null) {
                            DownloadInfo task = taskState.getTask();
                            TMAssistantDownloadTaskInfo downloadTaskInfo = taskState.getTaskInfo();

                            // Example: for task id A, a downloader state 2 becomes button state 1
                            // through mapTaskState; a state for task B, or missing downloader
                            // info, becomes 0.
                            if (task != null && taskInfo != null && downloadTaskInfo != null
                                    && task.getId().equals(taskInfo.getId())) {
                                mapTaskState(downloadTaskInfo.mState);
                            } else {
                                view.setState(0);
                            }
                        } else { // 找不到就是初始状态
                            view.setState(0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.setState(0);
                        LogUploader.error(logTag, "error when initStateAsync.", throwable);
                    }
                });
    }

    /**
     * Source ID for the action reports sent when the app is opened; it stays null until
     * setSourceId is called.
     */
    public String sourceId;

    @Override
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Prefers the deep link when the task has a non-empty applink and otherwise launches by
     * package name; a null task does nothing here.
     */
    private void openApp() {
        DownloadInfo taskInfo = view.getTaskInfo();
        if (taskInfo != null) {
            applyClickArea();
            reportMmaClick();

            if (!TextUtils.isEmpty(taskInfo.applink)) {
                openDeepLink(taskInfo);
            } else {
                openByPackage(taskInfo);
            }
        }
    }

    private void openDeepLink(DownloadInfo info) {
        // Reports callee 80 before trying; if the link fails and falls back, callee 70 is reported
        // as well, so one click can send both.
        reportEvent(view.getTaskInfo(), 80, 200);
        try {
            // startActivity throws ActivityNotFoundException when nothing handles the link, which
            // sends control to the package fallback; the action report is sent only after a
            // successful start.
            view.getContext().startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(info.applink)));
            AdReportEvents.getInstance().reportAction(view.getItemInfo(),
                    2, sourceId);
        } catch (Exception e) {
            LogUploader.error(logTag, "error when open deeplink.", e);
            openByPackage(info);
        }
    }

    /**
     * Reports callee 70 first, whether or not the launch then succeeds.
     */
    private void openByPackage(DownloadInfo info) {
        reportEvent(view.getTaskInfo(), 70, 200);
        // Launches the app and reports the action only when the package is installed; otherwise
        // it only logs.
        if (FileDownloadUtil.isPackageInstalled(view.getContext(), info.getPackageName())) {
            Intent launchIntent = view.getContext().getPackageManager()
                    .getLaunchIntentForPackage(info.getPackageName());
            // An installed package with no launchable activity gives a null intent: nothing
            // starts, but the action report below is still sent.
            if (launchIntent != null) {
                view.getContext().startActivity(launchIntent);
            }
            AdReportEvents.getInstance().reportAction(view.getItemInfo(),
                    2, sourceId);
        } else {
            LogUploader.error(logTag, "error when open app. " + info.getPackageName());
        }
    }

    /**
     * Installs the task's APK through RadDownloadHelper; a null task is passed through with an
     * empty url.
     */
    private void autoInstall() {
        DownloadInfo taskInfo = view.getTaskInfo();
        String url = taskInfo != null ? taskInfo.getDownloadUrl() : "";
        String taskId = taskInfo != null ? taskInfo.getId() : "";

        reportMmaClick();

        RadDownloadHelper.installApp(taskInfo, url, false, false, view.isDetailPage())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer res) {
                        RadLog.info(logTag, "auto install res = " + res);
                        // Only -1 resets the button to 0; any other result leaves the state
                        // unchanged here.
                        if (res == -1) {
                            view.setState(0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RadLog.info(logTag, "auto install failed.", throwable);
                        view.setState(0);
                    }
                });
    }

    /**
     * Checks in order: an empty download URL shows a warning, no network shows a no-network tip,
     * and a mobile network with a booked task asks through the traffic dialog. Any other case
     * downloads at once, with isFirstTime and isWifi both true.
     */
    private void startDownload() {
        final DownloadInfo info = view.getTaskInfo();
        // Runs the download once the network choice is known: it records the Wi-Fi wait flag,
        // builds the download arguments and starts the task; a false isWifi sets button state 8
        // after the start call returns.
        final Action2<Boolean, Boolean> callback = new Action2<Boolean, Boolean>() {
            @Override
            public void call(final Boolean isFirstTime, final Boolean isWifi) {
                RadDownloadHelper.setWaitingForWifi(info, isWifi);
                RadLog.info(logTag, "start download : " + String.valueOf(info));
                final Bundle args = DownloadHelper.buildDownloadArgs(true, isWifi, view.isDetailPage());
                RadApkDownloader.getInstance().startDownload(info, args)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer ret) {
                                if (!isWifi) {
                                    view.setState(8);
                                }
                                reportMmaClick();
                                // A ret of -2 sends only the extra report; any other result sends
                                // callee 10, plus a mode report when the call came from the
                                // traffic dialog, where isFirstTime is false.
                                if (ret == -2) {
                                    InstallReporter.reportDownloadWithExtra(info,
                                            RadDownloadHelper.buildOuterAdId(info),
                                            view.isDetailPage());
                                } else {
                                    reportEvent(info, 10, 200);
                                    if (!isFirstTime) {
                                        InstallReporter.reportDownloadByMode(info, isWifi, false,
                                                view.isDetailPage());
                                    }
                                }
                                RadLog.error(logTag, "start download success. ret = " + ret
                                        + ". " + String.valueOf(info));
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                RadLog.error(logTag, "start download failed. " + String.valueOf(info),
                                        throwable);
                            }
                        });
            }
        };

        boolean isNetAvailable = NetStatusReceiver.isNetAvailable();
        boolean isMobileAvailable = NetStatusReceiver.isMobileNetwork();
        RadLog.info(logTag, "download clicked: " + info + ", net: " + isNetAvailable
                + ", mobile = " + isMobileAvailable);
        if (TextUtils.isEmpty(info.getDownloadUrl())) {
            // 下载链接无效，提示
            TipsToaster.getInstance().showWarning("下载链接无效，请重新进入此页面后重试.");
        } else if (!isNetAvailable) {
            // 无网络，提示
            Context context = view.getContext();
            // Falls back to a fixed message when the view has no context to resolve the string
            // resource.
            String str = (context == null ? "无法连接到网络，请稍后再试"
                    : context.getString(R.string.string_http_data_nonet));
            TipsToaster.getInstance().showPlain(str);
        } else if (isMobileAvailable && RadDownloadHelper.isBooked(info)) {
            // 弹框提示是否继续
            showTrafficWarning(false, callback);
        } else {
            // 直接下载
            callback.call(true, true);
        }
    }

    /**
     * The dialog's first listener calls back with isWifi true and the second with false, both
     * keeping isFirstTime; a null callback makes both no-ops. Example: from startDownload the
     * second listener gives call(false, false), so setWaitingForWifi gets false and the button
     * shows 8.
     */
    private void showTrafficWarning(final boolean isFirstTime, final Action2<Boolean, Boolean> callback) {
        DownloadHelper.showTrafficWarningDialog(view.getContext(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.call(isFirstTime, true);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.call(isFirstTime, false);
                        }
                    }
                }, null);
    }

    /**
     * Sends the MMA click and callee 20 before the pause is requested, so both go out even if the
     * pause fails.
     */
    private void pauseDownload() {
        final DownloadInfo info = view.getTaskInfo();
        RadLog.info(logTag, "pause download : " + info);

        final Bundle args = DownloadHelper.buildDownloadArgs(true, true, view.isDetailPage());

        reportMmaClick();
        reportEvent(info, 20, 200);
        RadApkDownloader.getInstance().pause(info, args)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer ret) {
                        paused = true;
                        RadLog.error(logTag, "pause download success. ret = " + ret
                                + ". " + String.valueOf(info));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RadLog.error(logTag, "error when pause download."
                                + String.valueOf(info), throwable);
                    }
                });
    }

    /**
     * Unlike startDownload, there is no URL check and no traffic dialog: with a network the
     * callback gets (true, true), so the start call leaves the button state as is and sends no
     * mode report.
     */
    private void continueDownload() {
        final DownloadInfo info = view.getTaskInfo();
        Action2<Boolean, Boolean> callback = new Action2<Boolean, Boolean>() {
            @Override
            public void call(final Boolean isFirstTime, final Boolean isWifi) {
                RadDownloadHelper.setWaitingForWifi(info, isWifi);

                RadLog.info(logTag, "continue download : " + String.valueOf(info));
                reportMmaClick();
                // Example: a pause then a resume in this presenter reports 30, while resuming with
                // paused still false, as after a new presenter, reports 31.
                reportEvent(info, paused ? 30 : 31, 200);

                final Bundle args = DownloadHelper.buildDownloadArgs(true, isWifi, view.isDetailPage());
                RadApkDownloader.getInstance().startDownload(info, args)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer ret) {
                                if (!isWifi) {
                                    view.setState(8);
                                }
                                if (ret != -2 && !isFirstTime) {
                                    InstallReporter.reportDownloadByMode(info, isWifi, false, view.isDetailPage());
                                }
                                // Cleared only on success, so after a failed resume a retry still
                                // reports 30.
                                paused = false;
                                RadLog.error(logTag, "continue download success. ret = " + ret);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                RadLog.error(logTag, "error when continue download.", throwable);
                            }
                        });
            }
        };

        boolean isNetAvailable = NetStatusReceiver.isNetAvailable();
        boolean isMobileAvailable = NetStatusReceiver.isMobileNetwork();
        RadLog.info(logTag, "download clicked: " + info + ", net: " + isNetAvailable
                + ", mobile = " + isMobileAvailable);
        if (!isNetAvailable) {
            // 无网络，提示网络不可用
            Context context = view.getContext();
            String str = (context == null ? "无法连接到网络，请稍后再试"
                    : context.getString(R.string.string_http_data_nonet));
            TipsToaster.getInstance().showPlain(str);
        } else {
            // 直接下载
            callback.call(true, true);
        }
    }

    @Override
    public void call(RadDownloadEvent event) {
        onDownloadEvent(event);
    }

    /**
     * Types are tested in this order, so the last branch sees only KbRadDownloadTask events of
     * neither earlier type. Parameter events carry the downloader state, range events carry byte
     * counts, and the last case resets the button to 0.
     */
    public void onDownloadEvent(RadDownloadEvent event) {
        if (event instanceof KbRadParamDownloadTask) {
            KbRadParamDownloadTask task = (KbRadParamDownloadTask) event;
            // getTaskId gives an empty string for a missing task, so this comparison never calls
            // equals on null; events for other tasks are dropped.
            if (!getTaskId().equals(task.taskId)) {
                return;
            }

            // 映射状态
            mapTaskState(task.state);
        } else if (event instanceof KbRadRangeDownloadTask) {
            KbRadRangeDownloadTask task = (KbRadRangeDownloadTask) event;
            if (!getTaskId().equals(task.taskId)) {
                return;
            }

            // A percentage from 0 to 100 while received does not exceed total, e.g. 512 of 2048
            // gives 25.0; a zero total gives 0 instead of the infinity or NaN that float division
            // would give.
            float progress = task.totalLength != 0 ? task.receivedLength * 100.0F / task.totalLength : 0.0F;
            view.setProgress(progress);
        } else if (event instanceof KbRadDownloadTask) {
            LogUploader.error(logTag, "DownloadServiceInvalidEvent received.");
            view.setState(0);
        }
    }

    private String getTaskId() {
        RadTaskInfo task = view.getTaskInfo();
        return task != null ? task.getId() : "";
    }

    // 将下载器的任务状态映射为按钮状态
    private void mapTaskState(int state) {
        // Downloader state 1 becomes button state 3, 2 becomes 1, 3 becomes 2, 4 stays 4, 5
        // becomes 6 and 6 becomes 7; any other state leaves the button unchanged.
        switch (state) {
            case 1:
                view.setState(3);
                break;

            case 2:
                view.setState(1);
                break;

            case 3:
                view.setState(2);
                break;

            case 4:
                view.setState(4);
                break;

            case 5:
                view.setState(6);
                break;

            case 6:
                view.setState(7);
                break;

            default:
                break;
        }
    }

    // 应用当前点击区域
    private void applyClickArea() {
        // Only tasks with localInfo record the click; a null click area writes empty strings to
        // both positions rather than keeping older values.
        if (this.view.getTaskInfo().localInfo != null) {
            AdReportEvents.ClickArea clickArea = view.getClickArea();
            view.getTaskInfo().localInfo.absolutePosition = clickArea != null ? clickArea.absolutePosition : "";
            view.getTaskInfo().localInfo.relativePosition = clickArea != null ? clickArea.relativePosition : "";
        }
    }

    // 注册应用包安装广播
    private void registerPackageReceiver() {
        // Package broadcasts carry a package: data URI, so without the data scheme the filter
        // would match none of them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        view.getContext().registerReceiver(packageReceiver, intentFilter);
    }

    /**
     * Matches a broadcast by stripping the package: prefix from its data string, e.g.
     * package:com.example.app becomes com.example.app, and comparing it with the task's package
     * name. An install sets state 5 and a removal sets 0; broadcasts for other packages, or with
     * no package name on either side, are ignored.
     */
    private class PackageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getDataString();

            RadTaskInfo taskInfo = view.getTaskInfo();
            if (taskInfo != null && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(taskInfo.getPackageName())
                    && packageName.replace("package:", "").equals(taskInfo.getPackageName())) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    view.setState(5);
                } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    view.setState(0);
                }
            }
        }
    }
}
