/*
 * Drives the download button of an ad: it turns taps into start, pause, resume, install or open
 * calls on the APK downloader, and keeps the view's state and progress in step with download
 * events, package broadcasts and deleted-file events. start() subscribes to the event bus and
 * registers a package receiver. initState() queries the stored task once to pick the first state.
 * release() dismisses the dialog, cancels both kinds of subscription and unregisters the receiver,
 * so it expects start() to have run first. Taps also write the click position into the task and
 * send MMA and ad action reports.
 */
package com.tencent.reading.video.ad.immersive.view;

import android.app.Dialog;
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
import com.tencent.reading.module.rad.AdItemChecker;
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
import com.tencent.reading.module.rad.report.AdActionReporter;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.ad.AdDownloadTracker;
import com.tencent.reading.video.ad.immersive.helper.ImmersiveAdClickHandler;
import com.tencent.reading.video.ad.immersive.helper.ImmersiveAdReporter;
import com.tencent.reading.video.ad.immersive.view.ImmersiveDownloadContract.AdDownloadPresenter;
import com.tencent.reading.video.ad.immersive.view.ImmersiveDownloadContract.AdDownloadView;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.download.filedownload.util.FileDownloadUtil;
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
 * Implements Action1 of RadDownloadEvent so that start() can pass this object straight to the
 * event bus subscription; each event reaches onDownloadEvent through call().
 */
public class ImmersiveDownloadButtonPresenter implements AdDownloadPresenter, Action1<RadDownloadEvent> {
    private final String TAG = "ImmersiveDownloadButtonPresenter";
    /**
     * Holds the mobile-traffic warning dialog from showNetworkDialog so that release() can dismiss
     * it if it is still on screen.
     */
    private Dialog dialog;
    /**
     * Built once in the constructor so the same instance that registerPackageReceiver registers is
     * the one release() unregisters.
     */
    private final PackageChangeReceiver packageReceiver;
    /**
     * Set to true when a pause call returns a result and reset to false when a continue call
     * returns one; continueDownload uses it to choose report type 30 or 31.
     */
    private boolean paused = false;
    /**
     * Passed to AdReportEvents with event 2 when the deeplink or the installed app is opened.
     */
    public String sourceId;
    /**
     * Kept apart from subscriptions because initState() creates it on its own call; release()
     * cancels it if it is still active.
     */
    private Subscription stateSubscription;
    /**
     * Replaced by a new composite on each start(), because an unsubscribed CompositeSubscription
     * cancels anything added to it later.
     */
    private CompositeSubscription subscriptions;
    private final AdDownloadView view;

    public ImmersiveDownloadButtonPresenter(AdDownloadView adDownloadView) {
        this.view = adDownloadView;
        this.packageReceiver = new PackageChangeReceiver();
    }

    @Override
    public void call(RadDownloadEvent radDownloadEvent) {
        onDownloadEvent(radDownloadEvent);
    }

    /**
     * Fills the click position before dispatching, so that reports made inside the branches carry
     * it. Codes 0 and 8 both start a download and codes 1 and 3 both pause. Code 2 continues, 4
     * installs and 5 opens the app. Any other code only fills the click position.
     */
    @Override
    public void performAction(int action) {
        fillClickPosition();
        if (action == 0) {
            startDownload();
        } else if (action == 1) {
            pauseDownload();
        } else if (action == 2) {
            continueDownload();
        } else if (action == 3) {
            pauseDownload();
        } else if (action == 4) {
            autoInstall();
        } else if (action == 5) {
            openApp();
        } else if (action == 8) {
            startDownload();
        }
    }

    /**
     * Sends the item's MMA click URLs only when the view allows MMA reporting; the start, pause,
     * continue, install and open paths all call it.
     */
    private void reportAdEvent() {
        if (!this.view.shouldReportMma()) {
            return;
        }
        MmaTracker.INSTANCE.reportClick(RadUtils.getMmaClickUrls(this.view.getItemInfo()));
    }

    @Override
    public void start() {
        this.subscriptions = new CompositeSubscription();
        // Errors on the download event stream are only logged, so the button then keeps whatever
        // state it last had.
        this.subscriptions.add(EventBus.getInstance().toObservable(RadDownloadEvent.class).subscribe(this, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                onError(th);
            }

            public void onError(Throwable th) {
                LogUploader.logError("ImmersiveDownloadButtonPresenter", "error when process RadDownloadEvent.", th);
            }
        }));
        this.subscriptions.add(subscribeApkDeleted());
        // After this the receiver is registered, and release() has to unregister it; Android
        // throws IllegalArgumentException when a receiver that was never registered is
        // unregistered.
        registerPackageReceiver();
    }

    /**
     * Acts only on broadcasts whose package matches the task's package. An install sets state 5; a
     * removal sets state 0 and also tells the download tracker, unless the item is excluded from
     * tracking.
     */
    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String dataString = intent.getDataString();
            RadTaskInfo taskInfo = ImmersiveDownloadButtonPresenter.this.view.getTaskInfo();
            if (taskInfo != null && !TextUtils.isEmpty(dataString) && !TextUtils.isEmpty(taskInfo.getPackageName())) {
                // Package broadcasts carry data such as "package:a.b", so removing the prefix
                // leaves "a.b" to compare with the task's package name.
                if (dataString.replace("package:", "").equals(taskInfo.getPackageName())) {
                    // The action is never null here, because registerPackageReceiver's filter only
                    // lets these two actions through.
                    if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                        ImmersiveDownloadButtonPresenter.this.view.setState(5);
                    } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                        ImmersiveDownloadButtonPresenter.this.view.setState(0);
                        if (!AdItemChecker.shouldSkipDownloadTracking(ImmersiveDownloadButtonPresenter.this.view.getItemInfo())) {
                            AdDownloadTracker.onPackageRemoved(taskInfo.getPackageName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Listens for UrlPair events and sets state 7 when an event's url equals the current task id;
     * events with an empty url are ignored. Errors are only logged.
     */
    private Subscription subscribeApkDeleted() {
        return EventBus.getInstance().toObservable(UrlPair.class).subscribe(new Action1<UrlPair>() {
            @Override
            public void call(UrlPair urlPair) {
                onApkDeleted(urlPair);
            }

            public void onApkDeleted(UrlPair urlPair) {
                if (!TextUtils.isEmpty(urlPair.url) && urlPair.url.equals(ImmersiveDownloadButtonPresenter.this.view.getTaskInfo().getId())) {
                    ImmersiveDownloadButtonPresenter.this.view.setState(7);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                onError(th);
            }

            public void onError(Throwable th) {
                LogUploader.logError("ImmersiveDownloadButtonPresenter", "error when process ApkDeletedEvent.", th);
            }
        });
    }

    @Override
    public void release() {
        // A dialog that is still showing is dismissed, so it cannot outlive the view it was shown
        // for.
        Dialog currentDialog = this.dialog;
        if (currentDialog != null && currentDialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        Subscription subscription = this.stateSubscription;
        if (subscription != null && !subscription.isUnsubscribed()) {
            this.stateSubscription.unsubscribe();
        }
        CompositeSubscription compositeSubscription = this.subscriptions;
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
        }
        this.view.getContext().unregisterReceiver(this.packageReceiver);
    }

    @Override
    public void initState() {
        final DownloadInfo taskInfo = this.view.getTaskInfo();
        this.stateSubscription = RadDownloadHelper.queryTaskState(taskInfo).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<SlotRef, Observable<DownloadTaskState<DownloadInfo>>>() {
            @Override
            public Observable<DownloadTaskState<DownloadInfo>> call(SlotRef slotRef) {
                return toTaskObservable(slotRef);
            }

            public Observable<DownloadTaskState<DownloadInfo>> toTaskObservable(SlotRef slotRef) {
                if (slotRef != null) {
                    int state = slotRef.index;
                    if (state == 5 || state == 8) {
                        ImmersiveDownloadButtonPresenter.this.view.setState(state);
                        return Observable.empty();
                    }
                }
                // A null slot or any other index also lands here, so the auto-open handling
                // decides the first state.
                return RadApkDownloader.getInstance().handleAutoOpen(taskInfo);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DownloadTaskState<DownloadInfo>>() {
            @Override
            public void call(DownloadTaskState<DownloadInfo> downloadTaskState) {
                onInitState(downloadTaskState);
            }

            public void onInitState(DownloadTaskState<DownloadInfo> downloadTaskState) {
                // A null state, or a failure of the whole chain in the error handler, resets the
                // button to state 0.
                if (downloadTaskState != null) {
                    DownloadInfo info = downloadTaskState.getTask();
                    TMAssistantDownloadTaskInfo downloadTaskInfo = downloadTaskState.getTaskInfo();
                    // Resets to 0 when any piece is missing or when the returned task belongs to a
                    // different id, so another ad's download state is never shown on this button.
                    if (info == null || taskInfo == null || downloadTaskInfo == null || !info.getId().equals(taskInfo.getId())) {
                        ImmersiveDownloadButtonPresenter.this.view.setState(0);
                        return;
                    }
                    // Goes through the same mapping as live events, so the first state agrees with
                    // later updates.
                    ImmersiveDownloadButtonPresenter.this.updateViewState(downloadTaskInfo.mState);
                    // Progress is only set while the task is in state 1 or 2 and both lengths are
                    // positive. For example, 2,500,000 of 10,000,000 bytes gives 25.0.
                    if ((downloadTaskInfo.mState == 1 || downloadTaskInfo.mState == 2) && downloadTaskInfo.mTotalDataLen > 0 && downloadTaskInfo.mReceiveDataLen > 0) {
                        ImmersiveDownloadButtonPresenter.this.view.showProgress((((float) downloadTaskInfo.mReceiveDataLen) * 100.0f) / ((float) downloadTaskInfo.mTotalDataLen));
                        return;
                    }
                    return;
                }
                ImmersiveDownloadButtonPresenter.this.view.setState(0);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                onError(th);
            }

            public void onError(Throwable th) {
                // Falls back to state 0 so the button stays usable after the query fails.
                ImmersiveDownloadButtonPresenter.this.view.setState(0);
                LogUploader.logError("ImmersiveDownloadButtonPresenter", "error when initStateAsync.", th);
            }
        });
    }

    @Override
    public void setSourceId(String str) {
        this.sourceId = str;
    }

    /**
     * Does nothing when there is no task. With an applink, it reports a click and action 150 and
     * then tries the deeplink. Without one, it launches the app by package name.
     */
    private void openApp() {
        DownloadInfo taskInfo = this.view.getTaskInfo();
        if (taskInfo != null) {
            fillClickPosition();
            reportAdEvent();
            if (!TextUtils.isEmpty(taskInfo.applink)) {
                ImmersiveAdReporter.reportClick(this.view.getItemInfo(), null);
                ImmersiveAdReporter.reportAction(this.view.getItemInfo(), 150);
                openDeeplink(taskInfo);
                return;
            }
            launchApp(taskInfo);
        }
    }

    // Falls back to launching the installed app when the deeplink cannot be opened.
    private void openDeeplink(DownloadInfo downloadInfo) {
        // Cleared only in the catch block, so the finally block sends action 151 and the open
        // report only when startActivity did not throw; the fallback launch reports on its own.
        boolean opened = true;
        try {
            this.view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(downloadInfo.applink)));
            AdReportEvents.getInstance().report(this.view.getItemInfo(), 2, this.sourceId);
        } catch (Exception e) {
            LogUploader.logError("ImmersiveDownloadButtonPresenter", "error when open deeplink.", e);
            opened = false;
            launchApp(downloadInfo);
        } finally {
            AdDownloadView adDownloadView = this.view;
            if (adDownloadView != null && opened) {
                ImmersiveAdReporter.reportAction(adDownloadView.getItemInfo(), 151);
                AdActionReporter.reportOpen(this.view.getItemInfo());
            }
        }
    }

    /**
     * FileDownloadUtil.startApp returns whether the launch worked. Only a successful launch sends
     * report event 2 with sourceId; a failure is only logged.
     */
    private void launchApp(DownloadInfo downloadInfo) {
        if (FileDownloadUtil.startApp(this.view.getContext(), downloadInfo.getPackageName())) {
            AdReportEvents.getInstance().report(this.view.getItemInfo(), 2, this.sourceId);
        } else {
            LogUploader.log("ImmersiveDownloadButtonPresenter", "error when open app. " + downloadInfo.getPackageName());
        }
    }

    /**
     * With no task, the install call gets the null task and an empty URL. A result of -1, or an
     * error, resets the button to state 0; other results leave the state to later download events.
     */
    private void autoInstall() {
        DownloadInfo taskInfo = this.view.getTaskInfo();
        String downloadUrl = taskInfo != null ? taskInfo.getDownloadUrl() : "";
        if (taskInfo != null) {
            taskInfo.getId();
        }
        reportAdEvent();
        // The result is observed on the main thread because the callbacks change the view state.
        RadDownloadHelper.installApp(taskInfo, downloadUrl, false, false, this.view.getDownloadSource()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer num) {
                onResult(num);
            }

            public void onResult(Integer num) {
                RadLog.debug("ImmersiveDownloadButtonPresenter", "auto install res = " + num);
                if (num.intValue() == -1) {
                    ImmersiveDownloadButtonPresenter.this.view.setState(0);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                onError(th);
            }

            public void onError(Throwable th) {
                RadLog.debugError("ImmersiveDownloadButtonPresenter", "auto install failed.", th);
                ImmersiveDownloadButtonPresenter.this.view.setState(0);
            }
        });
    }

    /**
     * Builds the download action first and then chooses a path: a warning toast for an empty
     * download URL, an error toast when offline, the traffic dialog on a mobile network when the
     * helper asks for confirmation, and otherwise an immediate start with downloadNow true.
     */
    private void startDownload() {
        final DownloadInfo taskInfo = this.view.getTaskInfo();
        final Action2<Boolean, Boolean> downloadAction = new Action2<Boolean, Boolean>() {
            @Override
            public void call(Boolean direct, final Boolean downloadNow) {
                // Stores the downloadNow choice on the task before the download starts, so the
                // stored flag follows the choice made in the dialog.
                RadDownloadHelper.setWaitingForWifi(taskInfo, downloadNow.booleanValue());
                RadLog.debug("ImmersiveDownloadButtonPresenter", "start download : " + taskInfo);
                RadApkDownloader.getInstance().startDownload(taskInfo, DownloadHelper.buildDownloadArgs(true, downloadNow.booleanValue(), ImmersiveDownloadButtonPresenter.this.view.getDownloadSource())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer num) {
                        onResult(num);
                    }

                    public void onResult(Integer num) {
                        // When the dialog's second button gave downloadNow false, the view moves
                        // to state 8 whatever the downloader returns.
                        if (!downloadNow) {
                            ImmersiveDownloadButtonPresenter.this.view.setState(8);
                        }
                        ImmersiveDownloadButtonPresenter.this.reportAdEvent();
                        // A result of 0 sends the tracker start (unless the item is excluded) and
                        // reports 10 and 200. Results 4 and 5 are copied straight to the view as
                        // states. -2 and other codes only reach the log below.
                        if (num.intValue() != -2) {
                            if (num.intValue() == 0) {
                                if (!AdItemChecker.shouldSkipDownloadTracking(ImmersiveDownloadButtonPresenter.this.view.getItemInfo())) {
                                    AdDownloadTracker.onDownloadStarted(taskInfo.getPackageName(), taskInfo.url);
                                }
                                ImmersiveAdReporter.reportActionWithType(ImmersiveDownloadButtonPresenter.this.view.getItemInfo(), 10, 200);
                                AdActionReporter.reportDownload(ImmersiveDownloadButtonPresenter.this.view.getItemInfo(), 200);
                            } else if (num.intValue() == 4 || num.intValue() == 5) {
                                ImmersiveDownloadButtonPresenter.this.view.setState(num.intValue());
                            }
                        }
                        RadLog.info("ImmersiveDownloadButtonPresenter", "start download success. ret = " + num + ". " + taskInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable th) {
                        onError(th);
                    }

                    public void onError(Throwable th) {
                        RadLog.infoError("ImmersiveDownloadButtonPresenter", "start download failed. " + taskInfo, th);
                    }
                });
            }
        };
        boolean networkAvailable = NetStatusReceiver.isNetworkAvailable();
        boolean mobileNetwork = NetStatusReceiver.isMobileNetwork();
        RadLog.debug("ImmersiveDownloadButtonPresenter", "download clicked: " + taskInfo + ", net: " + networkAvailable + ", mobile = " + mobileNetwork);
        // The URL is checked before the network, so an empty URL shows its warning even when
        // offline.
        if (TextUtils.isEmpty(taskInfo.getDownloadUrl())) {
            TipsToaster.getInstance().showWarning("下载链接无效，请重新进入此页面后重试.");
        } else if (!networkAvailable) {
            Context context = this.view.getContext();
            // Uses the fixed text when there is no context to read the string resource from.
            TipsToaster.getInstance().showError(context == null ? "无法连接到网络，请稍后再试" : context.getString(R.string.string_http_data_nonet));
        } else if (mobileNetwork && RadDownloadHelper.shouldConfirmMobileDownload(taskInfo)) {
            showNetworkDialog(false, downloadAction);
        } else {
            downloadAction.call(true, true);
        }
    }

    /**
     * The first button calls the action with downloadNow true and the second with false, each
     * passing direct through unchanged; the third argument is null. startDownload is the only
     * caller, and it passes false for direct.
     */
    private void showNetworkDialog(final boolean direct, final Action2<Boolean, Boolean> action) {
        this.dialog = DownloadHelper.showTrafficWarningDialog(this.view.getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Action2<Boolean, Boolean> callback = action;
                if (callback != null) {
                    callback.call(Boolean.valueOf(direct), true);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Action2<Boolean, Boolean> callback = action;
                if (callback != null) {
                    callback.call(Boolean.valueOf(direct), false);
                }
            }
        }, null);
    }

    /**
     * Reports the pause before calling the downloader. The result is not moved to the main thread,
     * because it only sets the paused flag; button changes come later through download events.
     */
    private void pauseDownload() {
        final DownloadInfo taskInfo = this.view.getTaskInfo();
        RadLog.debug("ImmersiveDownloadButtonPresenter", "pause download : " + taskInfo);
        Bundle buildDownloadArgs = DownloadHelper.buildDownloadArgs(true, true, this.view.getDownloadSource());
        reportAdEvent();
        ImmersiveAdReporter.reportActionWithType(this.view.getItemInfo(), 20, 200);
        RadApkDownloader.getInstance().pause(taskInfo, buildDownloadArgs).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer num) {
                onResult(num);
            }

            public void onResult(Integer num) {
                ImmersiveDownloadButtonPresenter.this.paused = true;
                RadLog.info("ImmersiveDownloadButtonPresenter", "pause download success. ret = " + num + ". " + taskInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                onError(th);
            }

            public void onError(Throwable th) {
                RadLog.infoError("ImmersiveDownloadButtonPresenter", "error when pause download." + taskInfo, th);
            }
        });
    }

    /**
     * Unlike startDownload, this does not check for an empty URL and never shows the traffic
     * dialog. When online it always calls the action with direct and downloadNow both true.
     */
    private void continueDownload() {
        final DownloadInfo taskInfo = this.view.getTaskInfo();
        final Action2<Boolean, Boolean> downloadAction = new Action2<Boolean, Boolean>() {
            @Override
            public void call(final Boolean direct, final Boolean downloadNow) {
                RadDownloadHelper.setWaitingForWifi(taskInfo, downloadNow.booleanValue());
                RadLog.debug("ImmersiveDownloadButtonPresenter", "continue download : " + taskInfo);
                ImmersiveDownloadButtonPresenter.this.reportAdEvent();
                // Reports type 30 when this presenter's last call returned from a pause, and 31
                // otherwise, for example on the first continue after the presenter was created.
                ImmersiveAdReporter.reportActionWithType(ImmersiveDownloadButtonPresenter.this.view.getItemInfo(), ImmersiveDownloadButtonPresenter.this.paused ? 30 : 31, 200);
                RadApkDownloader.getInstance().startDownload(taskInfo, DownloadHelper.buildDownloadArgs(true, downloadNow.booleanValue(), ImmersiveDownloadButtonPresenter.this.view.getDownloadSource())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer num) {
                        onResult(num);
                    }

                    public void onResult(Integer num) {
                        // This path always passes downloadNow true, so the state 8 branch is not
                        // taken here.
                        if (!downloadNow) {
                            ImmersiveDownloadButtonPresenter.this.view.setState(8);
                        }
                        if (num.intValue() != -2) {
                            direct.booleanValue();
                        }
                        // Cleared after any result, so a second continue without a new pause
                        // reports type 31.
                        ImmersiveDownloadButtonPresenter.this.paused = false;
                        RadLog.info("ImmersiveDownloadButtonPresenter", "continue download success. ret = " + num);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable th) {
                        onError(th);
                    }

                    public void onError(Throwable th) {
                        RadLog.infoError("ImmersiveDownloadButtonPresenter", "error when continue download.", th);
                    }
                });
            }
        };
        boolean networkAvailable = NetStatusReceiver.isNetworkAvailable();
        boolean mobileNetwork = NetStatusReceiver.isMobileNetwork();
        RadLog.debug("ImmersiveDownloadButtonPresenter", "download clicked: " + taskInfo + ", net: " + networkAvailable + ", mobile = " + mobileNetwork);
        if (!networkAvailable) {
            Context context = this.view.getContext();
            TipsToaster.getInstance().showError(context == null ? "无法连接到网络，请稍后再试" : context.getString(R.string.string_http_data_nonet));
            return;
        }
        downloadAction.call(true, true);
    }

    /**
     * Events for another task id are dropped. KbRadParamDownloadTask events go through the state
     * mapping, KbRadRangeDownloadTask events update progress, and a KbRadDownloadTask event logs a
     * service-invalid message and resets to state 0.
     */
    public void onDownloadEvent(RadDownloadEvent radDownloadEvent) {
        if (radDownloadEvent instanceof KbRadParamDownloadTask) {
            KbRadParamDownloadTask kbRadParamDownloadTask = (KbRadParamDownloadTask) radDownloadEvent;
            // getTaskId returns an empty string when the view has no task, so events carrying a
            // real task id are dropped.
            if (!getTaskId().equals(kbRadParamDownloadTask.taskId)) {
                return;
            }
            updateViewState(kbRadParamDownloadTask.state);
        } else if (radDownloadEvent instanceof KbRadRangeDownloadTask) {
            KbRadRangeDownloadTask kbRadRangeDownloadTask = (KbRadRangeDownloadTask) radDownloadEvent;
            if (!getTaskId().equals(kbRadRangeDownloadTask.taskId)) {
                return;
            }
            // Progress is a percentage: 3,000 of 12,000 bytes gives 25.0. A total of zero shows 0,
            // so there is no division by zero.
            if (kbRadRangeDownloadTask.totalLength != 0) {
                this.view.showProgress((((float) kbRadRangeDownloadTask.receivedLength) * 100.0f) / ((float) kbRadRangeDownloadTask.totalLength));
            } else {
                this.view.showProgress(0.0f);
            }
        } else if (radDownloadEvent instanceof KbRadDownloadTask) {
            LogUploader.log("ImmersiveDownloadButtonPresenter", "DownloadServiceInvalidEvent received.");
            this.view.setState(0);
        }
    }

    /**
     * Returns an empty string instead of null, so the equals calls in onDownloadEvent can be made
     * without a null check.
     */
    private String getTaskId() {
        RadTaskInfo taskInfo = this.view.getTaskInfo();
        return taskInfo != null ? taskInfo.getId() : "";
    }

    // Maps the downloader's task state to the button state.
    private void updateViewState(int state) {
        // Downloader states 1, 2, 3, 4, 5 and 6 become button states 3, 1, 2, 4, 6 and 7. Any
        // other state leaves the button unchanged.
        if (state == 1) {
            this.view.setState(3);
        } else if (state == 2) {
            this.view.setState(1);
        } else if (state == 3) {
            this.view.setState(2);
        } else if (state == 4) {
            this.view.setState(4);
        } else if (state == 5) {
            this.view.setState(6);
        } else if (state == 6) {
            this.view.setState(7);
        }
    }

    /**
     * Copies the absolute and relative positions from the view's click area into the task's
     * localInfo. A missing click area writes empty strings, so an earlier tap's position is not
     * reused. A task without localInfo is left alone.
     */
    private void fillClickPosition() {
        String absolutePosition;
        String relativePosition;
        if (this.view.getTaskInfo().localInfo != null) {
            AdReportEvents.ClickArea clickArea = this.view.getClickArea();
            RadTaskInfo taskInfo = this.view.getTaskInfo();
            if (clickArea != null) {
                absolutePosition = clickArea.absolutePosition;
            } else {
                absolutePosition = "";
            }
            taskInfo.localInfo.absolutePosition = absolutePosition;
            RadTaskInfo currentTaskInfo = this.view.getTaskInfo();
            if (clickArea != null) {
                relativePosition = clickArea.relativePosition;
            } else {
                relativePosition = "";
            }
            currentTaskInfo.localInfo.relativePosition = relativePosition;
        }
    }

    /**
     * The package data scheme is needed because package broadcasts carry a package: URI, and a
     * filter without a matching scheme would not receive them.
     */
    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        this.view.getContext().registerReceiver(this.packageReceiver, intentFilter);
    }
}
