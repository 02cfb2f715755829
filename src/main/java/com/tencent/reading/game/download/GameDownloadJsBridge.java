/*
 * Turns download commands that carry game JSON into GameApkDownloader calls and reports task state
 * back through a DownloadListener2. The constructor subscribes this object to GameDownloadType
 * events from EventBus until the activity is destroyed. It also registers a receiver for package
 * install and removal broadcasts; release() unregisters it. checkDownloadState records a gameId to
 * package name mapping that later events need to turn a task id into the package name given to the
 * listener. Save paths collected when downloads reach state 4 are used by openOrInstall, and each
 * file is deleted once its package is reported installed.
 */
package com.tencent.reading.game.download;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tencent.installer.FileProviderInstaller;
import com.tencent.reading.game.download.task.GameDownloadQuery;
import com.tencent.reading.game.download.task.GameDownloadSegment;
import com.tencent.reading.game.download.task.GameDownloadType;
import com.tencent.reading.game.download.task.GameFileDownload;
import com.tencent.reading.game.model.ExtraInfo;
import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.game.util.BossReportUtil;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.module.download.util.DownloadHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;
import com.tencent.thinker.framework.base.download.filedownload.util.FileDownloadUtil;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * As an Action1, this instance is itself the EventBus subscriber, and call() is where download
 * events enter.
 */
public class GameDownloadJsBridge implements Action1<GameDownloadType> {

    private LifeCycleBaseFragmentActivity activity;

    private BroadcastReceiver packageReceiver;

    private Dialog dialog;

    // gameId -> saved apk path
    private ConcurrentHashMap<String, String> savePathMap = new ConcurrentHashMap<>();

    // gameId -> package name
    private ConcurrentHashMap<String, String> packageNameMap = new ConcurrentHashMap<>();

    private DownloadListener2 listener;

    /**
     * downloadListReceived gets a JSON array string. downloadStateChanged gets a package name, a
     * state code, received and total byte counts, and a flag that is true only for replies to
     * checkDownloadState.
     */
    public interface DownloadListener2 {
        void downloadListReceived(String str);

        void downloadStateChanged(String str, int i, long j, long j2, boolean z);
    }

    public GameDownloadJsBridge(LifeCycleBaseFragmentActivity lifeCycleBaseFragmentActivity, DownloadListener2 downloadListener2) {
        this.activity = lifeCycleBaseFragmentActivity;
        this.listener = downloadListener2;
        // bindUntilEvent(DESTROY) ends the event subscription on activity destroy; the broadcast
        // receiver registered next is not covered by it and needs release().
        EventBus.getInstance().observe(GameDownloadType.class).compose(this.activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(this);
        registerPackageReceiver();
    }

    @Override
    public void call(GameDownloadType gameDownloadType) {
        onDownloadEvent(gameDownloadType);
    }

    private void registerPackageReceiver() {
        this.packageReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // The data string has the form "package:<name>", so split[1] is the name. Example:
                // "package:com.example.game" gives "com.example.game".
                String[] split = intent.getDataString().split(":");
                if (split != null && split.length > 1) {
                    String packageName = split[1];
                    if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                        if (GameDownloadJsBridge.this.listener != null) {
                            // An install is reported as state 7 and a removal as state 6, with
                            // zero byte counts.
                            GameDownloadJsBridge.this.listener.downloadStateChanged(packageName, 7, 0, 0, false);
                        }
                        // Every gameId mapped to the installed package has its saved apk deleted;
                        // the map entries themselves stay.
                        for (Map.Entry<String, String> entry : GameDownloadJsBridge.this.packageNameMap.entrySet()) {
                            if (packageName.equals(entry.getValue())) {
                                String savePath = GameDownloadJsBridge.this.savePathMap.get(entry.getKey());
                                if (!StringUtils.isEmpty((CharSequence) savePath)) {
                                    FileUtils.deleteFile(savePath);
                                }
                            }
                        }
                    } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED") && GameDownloadJsBridge.this.listener != null) {
                        GameDownloadJsBridge.this.listener.downloadStateChanged(packageName, 6, 0, 0, false);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        this.activity.registerReceiver(this.packageReceiver, intentFilter);
    }

    public void onDownloadEvent(GameDownloadType gameDownloadType) {
        if (gameDownloadType instanceof GameDownloadSegment) {
            GameDownloadSegment gameDownloadSegment = (GameDownloadSegment) gameDownloadType;
            // Segment state 2 is not forwarded; GameFileDownload events report state 2 together
            // with byte counts.
            if (gameDownloadSegment.state != 2 && this.listener != null) {
                // If checkDownloadState never ran for this task id, the lookup yields null and the
                // listener gets a null package name.
                this.listener.downloadStateChanged(this.packageNameMap.get(gameDownloadSegment.taskId), gameDownloadSegment.state, 0, 0, false);
            }
            // On state 4 the save path is looked up for later install and cleanup. The GameInfo
            // built here carries only the id and url, and lookup errors are swallowed.
            if (gameDownloadSegment.state == 4) {
                GameInfo gameInfo = new GameInfo();
                gameInfo.gameId = gameDownloadSegment.taskId;
                gameInfo.dowloadUrl = gameDownloadSegment.url;
                fetchSavePath(gameInfo).onErrorResumeNext(Observable.empty()).subscribe();
            }
        } else if (gameDownloadType instanceof GameFileDownload) {
            GameFileDownload gameFileDownload = (GameFileDownload) gameDownloadType;
            if (this.listener != null) {
                this.listener.downloadStateChanged(this.packageNameMap.get(gameFileDownload.taskId), 2, gameFileDownload.receivedLength, gameFileDownload.totalLength, false);
            }
        } else {
            boolean isQuery = gameDownloadType instanceof GameDownloadQuery;
        }
    }

    private Observable<DownloadTaskState<GameInfo>> fetchSavePath(final GameInfo gameInfo) {
        // Queries the downloader and stores mSavePath under the gameId on the main thread. Errors
        // are logged and still passed on to the subscriber.
        return GameApkDownloader.getInstance().getDownloadState(gameInfo).compose(this.activity.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<DownloadTaskState<GameInfo>>() {
            public void call(DownloadTaskState<GameInfo> downloadTaskState) {
                GameDownloadJsBridge.this.savePathMap.put(gameInfo.gameId, downloadTaskState.getTaskInfo().mSavePath);
            }
        }).doOnError(new Action1<Throwable>() {
            public void call(Throwable th) {
                LogUploader.error("js-download-wrapper", "error when getDownloadPath", th);
            }
        });
    }

    public static GameInfo parseGameInfo(String json) {
        GameInfo gameInfo = JSON.parseObject(json, GameInfo.class);
        if (gameInfo != null) {
            // Every parsed game gets a new ExtraInfo(3) as localInfo, replacing whatever the JSON
            // held. A null parse result is returned as is.
            gameInfo.localInfo = new ExtraInfo(3);
        }
        return gameInfo;
    }

    public void requestDownloadList() {
        GameApkDownloader.getInstance().getAllTasks().compose(this.activity.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map<String, GameInfo>>() {
            public void call(Map<String, GameInfo> map) {
                String str;
                // A null or empty map, and also any error, produce "[]", so the listener always
                // receives a JSON array string.
                if (map == null || map.isEmpty()) {
                    str = "[]";
                } else {
                    // Only the task values are serialized; the gameId keys are dropped.
                    str = JSON.toJSONString(map.values());
                }
                if (GameDownloadJsBridge.this.listener != null) {
                    GameDownloadJsBridge.this.listener.downloadListReceived(str);
                }
            }
        }, new Action1<Throwable>() {
            public void call(Throwable th) {
                LogUploader.error("js-download-wrapper", "getGameDownloadInfo error.", th);
                if (GameDownloadJsBridge.this.listener != null) {
                    GameDownloadJsBridge.this.listener.downloadListReceived("[]");
                }
            }
        });
    }

    public void checkDownloadState(final String packageName, String gameId, String downloadUrl, String gameJson) {
        final GameInfo gameInfo = parseGameInfo(gameJson);
        if (gameInfo != null) {
            // The mapping uses the gameId parsed from the JSON, not the gameId argument.
            this.packageNameMap.put(gameInfo.gameId, packageName);
            fetchDownloadInfo(packageName, gameId, downloadUrl, gameInfo).compose(this.activity.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DownloadTaskState<GameInfo>>() {
                public void call(DownloadTaskState<GameInfo> downloadTaskState) {
                    // A missing task or missing task info is reported as state 6, the same code
                    // used for a removed package.
                    if (downloadTaskState == null || downloadTaskState.getTaskInfo() == null) {
                        if (GameDownloadJsBridge.this.listener != null) {
                            GameDownloadJsBridge.this.listener.downloadStateChanged(packageName, 6, 0, 0, true);
                        }
                        return;
                    }
                    if (GameDownloadJsBridge.this.listener != null) {
                        GameDownloadJsBridge.this.listener.downloadStateChanged(packageName, downloadTaskState.getTaskInfo().mState, downloadTaskState.getTaskInfo().mReceiveDataLen, downloadTaskState.getTaskInfo().mTotalDataLen, true);
                    }
                    // The save path is recorded only for state 4.
                    if (downloadTaskState.getTaskInfo().mState == 4) {
                        GameDownloadJsBridge.this.savePathMap.put(gameInfo.gameId, downloadTaskState.getTaskInfo().mSavePath);
                    }
                }
            }, new Action1<Throwable>() {
                public void call(Throwable th) {
                    LogUploader.error("js-download-wrapper", "error when checkDownloadState", th);
                }
            });
        }
    }

    public Observable<DownloadTaskState<GameInfo>> fetchDownloadInfo(final String packageName, String gameId, String downloadUrl, final GameInfo gameInfo) {
        // Status is looked up by package name and url. For 771 or 773 the downloader is not asked,
        // and a task info with state 7 and zero lengths is returned, carrying the package name
        // recorded for this gameId.
        int taskStatus = DownloadUtil.getTaskStatus("", packageName, downloadUrl);
        if (taskStatus == 771 || taskStatus == 773) {
            return Observable.fromCallable(new Callable<DownloadTaskState<GameInfo>>() {
                public DownloadTaskState<GameInfo> call() throws Exception {
                    return DownloadTaskState.of(new TMAssistantDownloadTaskInfo(GameDownloadJsBridge.this.packageNameMap.get(gameInfo.gameId), "", 7, 0, 0, ""), gameInfo);
                }
            });
        }
        return GameApkDownloader.getInstance().getDownloadState(gameInfo);
    }

    public void startDownload(String packageName, String gameId, String downloadUrl, String gameJson, boolean isResume) {
        GameInfo gameInfo = parseGameInfo(gameJson);
        // On a mobile network the start waits for the confirm button of the dialog. A null
        // gameInfo passes through and is ignored by doStartDownload.
        if (NetStatusReceiver.isMobileNetwork()) {
            showMobileDataDialog(gameInfo, isResume);
        } else {
            doStartDownload(gameInfo, isResume);
        }
    }

    private void doStartDownload(GameInfo gameInfo, boolean isResume) {
        if (gameInfo != null) {
            if (isResume) {
                // Resuming reports action 6 and a fresh start reports action 2, before the
                // downloader is called.
                BossReportUtil.reportGameAction(6, gameInfo);
            } else {
                BossReportUtil.reportGameAction(2, gameInfo);
            }
            GameApkDownloader.getInstance().start(gameInfo, DownloadHelper.buildDownloadArgs(true, true, true)).subscribe(new Action1<Integer>() {
                public void call(Integer num) {
                    LogUploader.log("js-download-wrapper", "start download success. ret = " + num);
                }
            }, new Action1<Throwable>() {
                public void call(Throwable th) {
                    LogUploader.error("js-download-wrapper", "error when start download.", th);
                }
            });
        }
    }

    public void pauseDownload(String packageName, String gameId, String downloadUrl, String gameJson) {
        GameInfo gameInfo = parseGameInfo(gameJson);
        if (gameInfo != null) {
            BossReportUtil.reportGameAction(5, gameInfo);
            // These arguments differ from those used by start only in the third flag.
            Bundle buildDownloadArgs = DownloadHelper.buildDownloadArgs(true, true, false);
            GameApkDownloader.getInstance().pause(gameInfo, buildDownloadArgs).subscribe(new Action1<Integer>() {
                public void call(Integer num) {
                    LogUploader.log("js-download-wrapper", "pause download success. ret = " + num);
                }
            }, new Action1<Throwable>() {
                public void call(Throwable th) {
                    LogUploader.error("js-download-wrapper", "error when pause download.", th);
                }
            });
        }
    }

    public void cancelDownload(String packageName, String gameId, String downloadUrl, String gameJson) {
        GameInfo gameInfo = parseGameInfo(gameJson);
        if (gameInfo != null) {
            BossReportUtil.reportGameAction(11, gameInfo);
            GameApkDownloader.getInstance().cancel(gameInfo).subscribe(new Action1<Integer>() {
                public void call(Integer num) {
                    LogUploader.log("js-download-wrapper", "cancel download success. ret = " + num);
                }
            }, new Action1<Throwable>() {
                public void call(Throwable th) {
                    LogUploader.error("js-download-wrapper", "error when cancel download.", th.getCause());
                }
            });
        }
    }

    public void openOrInstall(final String packageName, final String gameId, String downloadUrl, final GameInfo gameInfo) {
        // A path cached from completion or checkDownloadState is used directly; otherwise it is
        // fetched, and any failure shows the not-found tip.
        String savePath = this.savePathMap.get(gameId);
        if (TextUtils.isEmpty(savePath)) {
            fetchSavePath(gameInfo).subscribe(new Action1<DownloadTaskState<GameInfo>>() {
                public void call(DownloadTaskState<GameInfo> downloadTaskState) {
                    if (downloadTaskState == null || downloadTaskState.getTaskInfo() == null) {
                        GameDownloadJsBridge.this.showPackageNotFoundTip();
                    } else {
                        GameDownloadJsBridge.this.doInstall(packageName, gameId, gameInfo, downloadTaskState.getTaskInfo().mSavePath);
                    }
                }
            }, new Action1<Throwable>() {
                public void call(Throwable th) {
                    GameDownloadJsBridge.this.showPackageNotFoundTip();
                }
            });
        } else {
            doInstall(packageName, gameId, gameInfo, savePath);
        }
    }

    private void doInstall(String packageName, String gameId, GameInfo gameInfo, String savePath) {
        // With no save path the tip is shown and state 5 is reported for the package mapped to
        // gameId.
        if (TextUtils.isEmpty(savePath)) {
            showPackageNotFoundTip();
            if (this.listener != null) {
                this.listener.downloadStateChanged(this.packageNameMap.get(gameId), 5, 0, 0, false);
                return;
            }
            return;
        }
        BossReportUtil.reportGameAction(10, gameInfo);
        // For the one package name compared here, installation goes through FileProviderInstaller
        // with the authority "<app package>.fileprovider"; any other package goes through
        // FileDownloadUtil.installApk.
        if ("com.tencent.android.qqdownloader".equals(packageName)) {
            FileProviderInstaller.getInstance().install(savePath, Application.getInstance().getPackageName() + ".fileprovider");
        } else {
            FileDownloadUtil.installApk(this.activity, savePath);
        }
    }

    private void showPackageNotFoundTip() {
        TipsToaster.getInstance().showWarning("找不到安装包，请尝试重新下载.");
    }

    public void removeDownloadTask(String packageName, String gameId, String downloadUrl) {
        // Only packageName is used; gameId and downloadUrl are ignored.
        DownloadUtil.removeTask(packageName);
    }

    private void showMobileDataDialog(final GameInfo gameInfo, final boolean isResume) {
        // The dialog is kept in a field so release() can dismiss it; each button clears the field
        // after it acts.
        this.dialog = new CustomCommonDialog(this.activity).setTitleText("使用流量提醒").setSubTitleText("流量多的话，就继续下载吧").setConfirmButton("继续下载", new View.OnClickListener() {
            public void onClick(View view) {
                GameDownloadJsBridge.this.doStartDownload(gameInfo, isResume);
                GameDownloadJsBridge.this.dialog = null;
            }
        }).setCancelButton("取消", new View.OnClickListener() {
            public void onClick(View view) {
                GameDownloadJsBridge.this.dialog.cancel();
                GameDownloadJsBridge.this.dialog = null;
            }
        });
        this.dialog.show();
    }

    public void release() {
        // Exceptions from unregisterReceiver are ignored. The field is cleared only after a
        // successful unregister, so a repeated release() does not unregister twice.
        try {
            if (this.packageReceiver != null) {
                this.activity.unregisterReceiver(this.packageReceiver);
                this.packageReceiver = null;
            }
        } catch (Exception unused) {
        }
        // Dismisses the dialog only while it is showing; the field itself is left set.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
