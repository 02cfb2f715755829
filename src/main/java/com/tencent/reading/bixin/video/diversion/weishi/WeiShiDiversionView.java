/*
 * Drives a card that either opens a target app through a scheme or downloads and installs its APK.
 * The int state starts at -1. initViewStateAsync loads it from an installed-package check plus the
 * shared WeiShiApkDownloader task state, and download events from the event bus and package add or
 * remove broadcasts move it later. Clicks dispatch on that state in handleDownloadAction to start,
 * pause or install, after an optional mobile-data confirmation. setState mirrors every change into
 * videoConfig.curState. The event subscription and the broadcast receiver are active only between
 * attach and detach.
 */
package com.tencent.reading.bixin.video.diversion.weishi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.module.download.store.SlotRef;
import com.tencent.reading.module.download.util.DownloadHelper;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.download.filedownload.util.FileDownloadUtil;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 微视引流卡片：已安装微视时通过 scheme 跳转，否则下载并安装。
 */
public class WeiShiDiversionView extends LinearLayout {

    /**
     * True when the config's weVideoFlag equals 1; only then does setData load the state.
     */
    public boolean flagged;
    public boolean inflated;

    private View contentView;
    private ImageView iconView;
    private TextView textView;
    /**
     * Card state; -1 means not loaded yet. It changes only through setState, which ignores calls
     * while videoConfig is null, so any other value implies a config has been set.
     */
    private int state = -1;
    /**
     * The same object the Item holds, so the curState and downloadInfo written here are visible on
     * the Item's config too.
     */
    private WeVideoConfig videoConfig;
    /**
     * Created in the constructor but registered only in onAttachedToWindow.
     */
    private BroadcastReceiver packageReceiver;

    public WeiShiDiversionView(Context context) {
        this(context, null);
    }

    public WeiShiDiversionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiShiDiversionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        initReceiver();
        initClickListener();
    }

    private void initViews() {
        System.currentTimeMillis();

        // With this as the root, View.inflate attaches the layout to the card and returns the card
        // itself, so the click listener below covers the whole card.
        contentView = inflate(getContext(), R.layout.view_diversion_weishi, this);
        iconView = (ImageView) contentView.findViewById(R.id.diversion_icon);
        textView = (TextView) contentView.findViewById(R.id.diversion_text);

        inflated = false;
    }

    private void initReceiver() {
        packageReceiver = new PackageChangeReceiver();
    }

    private void initClickListener() {
        contentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Clicks before setData supplies a config are ignored.
                if (videoConfig == null) {
                    return;
                }
                /*
                 * 先检查是否已经安装App，如果已经安装，就走scheme跳转
                 * 没有安装App的情况，则找下载渠道下载
                 */
                if (DisplayUtils.isAppInstalled("com.tencent.weishi") && !TextUtils.isEmpty(videoConfig.weVideoScheme)) {
                    // The scheme string is opened with a VIEW intent; this branch does not look at
                    // state.
                    Uri uri = Uri.parse(videoConfig.weVideoScheme);
                    Intent weVideoIntent = new Intent("android.intent.action.VIEW", uri);
                    getContext().startActivity(weVideoIntent);
                    WeiShiReport.reportClickStatus(getContext(), "jump_click");
                } else {
                    // The data warning appears only in states 0 and 4, where handleDownloadAction
                    // would start a download. For example, on mobile data in state 7 the click
                    // pauses right away with no dialog.
                    if (NetStatusReceiver.isMobileNetwork() && isDownloadable()) {
                        showWifiWarningDialog();
                    } else {
                        handleDownloadAction();
                    }
                }
            }
        });
    }

    private boolean isDownloadable() {
        return state == 4
                || state == 0;
    }

    private void showWifiWarningDialog() {
        final CustomCommonDialog dialog = new CustomCommonDialog(getContext())
                .setTitleText("下载提示")
                .setSubTitleText("您正在使用非WiFi网络，下载会消耗手机流量，是否确认下载？");
        dialog.setCancelButton("关闭", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton("下载", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download action runs before the dialog closes; closing with the cancel
                // button does nothing and sends no click report.
                handleDownloadAction();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private void handleDownloadAction() {
        // With -1 the first click on an unloaded card only loads its state and takes no action.
        // States 2 and 3, and any other value, do nothing.
        switch (state) {
            case -1:
                initViewStateAsync(videoConfig);
                break;
            case 0:
            case 4:
                startDownload();
                break;
            case 7:
                pauseDownload();
                break;
            case 2:
                break;
            case 1:
                installApp();
                break;
            case 3:
                break;
        }
        // Sent on every dispatch, including states that do nothing.
        WeiShiReport.reportClickStatus(getContext(), "download_click");
    }

    private void startDownload() {
        Action0 doStart = new Action0() {
            @Override
            public void call() {
                // This subscription is not bound to the view's lifecycle, unlike getSavePath.
                WeiShiApkDownloader.getInstance()
                        .start(videoConfig, DownloadHelper.buildDownloadArgs(true))
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                onStartSuccess(integer);
                            }

                            private void onStartSuccess(Integer ret) {
                                LogUploader.error("WeiShiDiversionView", "start download success. ret = " + ret);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onStartError(throwable);
                            }

                            void onStartError(Throwable throwable) {
                                LogUploader.error("WeiShiDiversionView", "error when start download.", throwable);
                            }
                        });
            }
        };

        // A config without a URL gets a warning and no network gets the offline tip; doStart runs
        // only when both checks pass.
        if (videoConfig != null && !TextUtils.isEmpty(videoConfig.getDownloadUrl())) {
            if (!NetStatusReceiver.isNetworkAvailable()) {
                TipsToaster.getInstance().showPlain(getResources().getString(R.string.string_http_data_nonet));
            } else {
                doStart.call();
            }
        } else {
            TipsToaster.getInstance().showWarning("下载链接无效，请重新进入此页面后重试.");
        }
    }

    /**
     * Reached only from state 7; because setState never runs without a config, videoConfig is
     * non-null here.
     */
    private void pauseDownload() {
        Bundle args = DownloadHelper.buildDownloadArgs(true);
        WeiShiApkDownloader.getInstance().pause(videoConfig, args)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        onPauseSuccess(integer);
                    }

                    private void onPauseSuccess(Integer ret) {
                        LogUploader.error("WeiShiDiversionView", "pause download success. ret = " + ret);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onPauseError(throwable);
                    }

                    private void onPauseError(Throwable throwable) {
                        LogUploader.error("WeiShiDiversionView", "error when pause download.", throwable);
                    }
                });
    }

    private void installApp() {
        if (videoConfig == null) {
            return;
        }
        // If the file is missing, the card falls back to state 0, so the next click starts a new
        // download instead of retrying the install.
        getSavePath().subscribe(new Action1<String>() {
            @Override
            public void call(String savePath) {
                onSavePath(savePath);
            }

            public void onSavePath(String savePath) {
                if (!FileUtils.isFileExists(savePath)) {
                    TipsToaster.getInstance().showWarning("找不到安装包，请尝试重新下载.");
                    setState(0);
                } else {
                    FileDownloadUtil.installApk(getContext(), savePath);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onSavePathError(throwable);
            }

            public void onSavePathError(Throwable throwable) {
                LogUploader.error("WeiShiDiversionView", "error when getSavePath", throwable);
            }
        });
    }

    /**
     * id is captured now so the map step can tell whether setData replaced videoConfig while the
     * query was running.
     */
    private Observable<String> getSavePath() {
        final String id = videoConfig.getId();
        // Bound to the view, so the query ends when the card detaches; the map and the subscriber
        // run on the main thread, where the toast is shown.
        return WeiShiApkDownloader.getInstance().getDownloadState(videoConfig)
                .compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<DownloadTaskState<WeVideoConfig>, String>() {
                    @Override
                    public String call(DownloadTaskState<WeVideoConfig> taskState) {
                        return toSavePath(taskState);
                    }

                    public String toSavePath(DownloadTaskState<WeVideoConfig> taskState) {
                        // Missing task info, an empty id, or a config swapped out since the call
                        // all give an empty path instead of a stale one.
                        if (taskState == null || taskState.getTaskInfo() == null || TextUtils.isEmpty(id) || !id.equals(videoConfig.getId())) {
                            return "";
                        }
                        return taskState.getTaskInfo().mSavePath;
                    }
                });
    }

    /**
     * Only an item that carries a config changes the card; a null item or config leaves the
     * previous config, text and flag in place, and an empty description keeps the old text.
     */
    public void setData(Item item) {
        if (item != null && item.weVideoConfig != null) {
            videoConfig = item.weVideoConfig;
            if (!TextUtils.isEmpty(item.weVideoConfig.weVideoDesc)) {
                textView.setText(item.weVideoConfig.weVideoDesc);
            }
            // With any other flag the state is not loaded here; it stays -1 until a click in that
            // state loads it.
            flagged = 1 == item.weVideoConfig.weVideoFlag;
            if (flagged) {
                initViewStateAsync(item.weVideoConfig);
            }
        }
    }

    /**
     * The parameter shadows the field, so inside this method videoConfig is the argument. Two
     * merged sources write to it: dbFetch checks on a background scheduler whether the package is
     * installed and sets curState, and downloadInfo stores the downloader's task state.
     */
    private void initViewStateAsync(final WeVideoConfig videoConfig) {
        Observable<SlotRef> dbFetch = Observable.defer(new Func0<Observable<SlotRef>>() {
            @Override
            public Observable<SlotRef> call() {
                return createInitialSlot();
            }

            public Observable<SlotRef> createInitialSlot() {
                if (videoConfig == null) {
                    // Emits null when there is no config.
                    return Observable.just(null);
                }
                return Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return isInstalled();
                    }

                    public Boolean isInstalled() throws Exception {
                        return DisplayUtils.isAppInstalled(videoConfig.getPackageName());
                    }
                }).map(new Func1<Boolean, SlotRef>() {
                    @Override
                    public SlotRef call(Boolean isInstalled) {
                        return toSlot(isInstalled);
                    }

                    public SlotRef toSlot(Boolean isInstalled) {
                        // An installed package gives slot index 3, otherwise 0; onSlotLoaded
                        // copies that index into curState.
                        if (isInstalled) {
                            return new SlotRef(videoConfig.getId(), 3);
                        } else {
                            return new SlotRef(videoConfig.getId(), 0);
                        }
                    }
                });
            }
        }).subscribeOn(SchedulerFactory.createBackgroundScheduler("getInitialViewState")).doOnNext(new Action1<SlotRef>() {
            @Override
            public void call(SlotRef slotRef) {
                onSlotLoaded(slotRef);
            }

            public void onSlotLoaded(SlotRef slotRef) {
                videoConfig.curState = slotRef.index;
            }
        });

        Observable<DownloadTaskState<WeVideoConfig>> downloadInfo = WeiShiApkDownloader.getInstance().getDownloadState(videoConfig)
                .doOnNext(new Action1<DownloadTaskState<WeVideoConfig>>() {
                    @Override
                    public void call(DownloadTaskState<WeVideoConfig> downloadInfo) {
                        onDownloadInfoLoaded(downloadInfo);
                    }

                    public void onDownloadInfoLoaded(DownloadTaskState<WeVideoConfig> downloadInfo) {
                        videoConfig.downloadInfo = downloadInfo;
                    }
                });

        // takeLast(1) waits for both sources to complete and emits only the final item. That item
        // is ignored: applyConfigState reads the fields the doOnNext steps wrote, so it sees both
        // results. If neither source emits, applyConfigState is not called.
        Observable.merge(dbFetch, downloadInfo)
                .takeLast(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        applyConfigState(videoConfig);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onInitViewError(throwable);
                    }

                    private void onInitViewError(Throwable throwable) {
                        LogUploader.error("WeiShiDiversionView", "error when initViewStateAsync", throwable);
                    }
                });
    }

    /**
     * -1 is treated as 0. An installed package (3) overrides any download record, and its
     * downloaded files are removed. Otherwise, if task info exists, the task state decides through
     * mapDownloadState; if not, curState is applied as it is. Download info is read from the
     * videoConfig field, not from config. For example, curState 0 with a task whose mState is 3
     * ends in card state 4.
     */
    public void applyConfigState(WeVideoConfig config) {
        if (config == null) {
            return;
        }
        if (config.curState == -1) {
            config.curState = 0;
        }
        if (config.curState == 3) {
            if (videoConfig != null) {
                deleteDownloadedFiles(videoConfig.downloadInfo);
            }
            setState(config.curState);
        } else {
            if (videoConfig == null || videoConfig.downloadInfo == null || videoConfig.downloadInfo.getTaskInfo() == null) {
                setState(config.curState);
            } else {
                syncStateFromDownload(videoConfig.downloadInfo);
            }
        }
    }

    private void deleteDownloadedFiles(final DownloadTaskState<WeVideoConfig> downloadInfo) {
        if (downloadInfo == null || downloadInfo.getTaskInfo() == null) {
            return;
        }
        // Runs on a task scheduler; onErrorComplete swallows errors and the subscriber is empty,
        // so deletion is fire-and-forget and failures are not reported.
        Completable.fromAction(new Action0() {
            @Override
            public void call() {
                DownloadHelper.deleteDownloadFiles(downloadInfo.getTaskInfo());
            }
        }).subscribeOn(SchedulerFactory.createTaskScheduler("delete-downloaded-files"))
                .onErrorComplete()
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
        ;
    }

    private void syncStateFromDownload(DownloadTaskState<WeVideoConfig> downloadInfo) {
        if (downloadInfo == null || downloadInfo.getTaskInfo() == null) {
            return;
        }
        int value = downloadInfo.getTaskInfo().mState;
        mapDownloadState(value);
    }

    // 把下载任务的状态转换成卡片的状态
    private void mapDownloadState(int value) {
        // Task states 1, 2, 3 and 4 become card states 7, 2, 4 and 1; 5 and 6 become 8, which
        // setState turns into 4. Any other value leaves the card unchanged.
        switch (value) {
            case 1:
                setState(7);
                break;
            case 2:
                setState(2);
                break;
            case 3:
                setState(4);
                break;
            case 4:
                setState(1);
                break;
            case 5:
            case 6:
                setState(8);
                break;
        }
    }

    /**
     * Skips when the value is unchanged or no config is set. State 8 is not kept: the recursive
     * call moves it on to 4, so after setState(8) both state and curState are 4.
     */
    private void setState(int state) {
        if (this.state != state && videoConfig != null) {
            this.state = state;
            videoConfig.curState = this.state;
            if (state == 8) {
                setState(4);
            }
        }
    }

    /**
     * Attach and detach pair up: bindView ends the event subscription on detach, and the receiver
     * registered here is unregistered in onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeEvents();
        registerPackageReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(packageReceiver);
    }

    private void subscribeEvents() {
        EventBus.getInstance().toObservable(WeiShiDownloadEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(new Action1<WeiShiDownloadEvent>() {
                    @Override
                    public void call(WeiShiDownloadEvent weiShiDownloadEvent) {
                        onEvent(weiShiDownloadEvent);
                    }

                    public void onEvent(WeiShiDownloadEvent event) {
                        // Falls back to an empty id so equals needs no null check.
                        String videoId = (videoConfig == null || TextUtils.isEmpty(videoConfig.getId())) ? "" : videoConfig.getId();
                        // Progress events apply only to the card whose config id equals the
                        // event's taskId, while the service-invalid event resets every attached
                        // card to 0.
                        if (event instanceof MentionMediaDownloadTaskWithParams) {
                            MentionMediaDownloadTaskWithParams download = (MentionMediaDownloadTaskWithParams) event;
                            if (!videoId.equals(download.taskId)) {
                                return;
                            }
                            mapDownloadState(download.state);
                        } else if (event instanceof MentionMediaDownloadTask) {
                            LogUploader.error("WeiShiDiversionView", "DownloadServiceInvalidEvent received.");
                            setState(0);
                        }
                    }
                });
    }

    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        getContext().registerReceiver(packageReceiver, filter);
    }

    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string has the form package:<name>; the prefix is stripped before comparing
            // it with the config's package name.
            final String packageName = intent.getDataString();
            if (videoConfig == null) return;
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(videoConfig.getPackageName()) && packageName.replace("package:", "").equals(videoConfig.getPackageName())) {
                // Adding the package sets 3, the same value initViewStateAsync uses for an
                // installed package, and removing it returns the card to 0.
                if (TextUtils.equals(intent.getAction(), "android.intent.action.PACKAGE_ADDED")) {
                    // 安装
                    setState(3);
                } else if (TextUtils.equals(intent.getAction(), "android.intent.action.PACKAGE_REMOVED")) {
                    // 卸载
                    setState(0);
                }
            }
        }
    }
}
