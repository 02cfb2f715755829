/*
 * Downloads ad APKs through the download SDK as an AppDownloadManager of DownloadInfo tasks. It
 * keeps its task list in a DownloadListStore, and the resolvers below use that list to map tasks
 * to download URLs and back. startDownload may first go through a jump check. startDownloadTask
 * then starts the task in the base class and posts a progress notification. The SDK callbacks are
 * reposted as EventBus events, and a finished download is reported and may be installed. When a
 * package is added, the app may be opened. Pause and Wi-Fi flags live in each task's controlParams
 * and are written back to the store by updateRepo.
 */
package com.tencent.reading.module.rad.download.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.download.AppDownloadManager;
import com.tencent.reading.module.download.DownloadTask;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.download.client.KbRadDownloadTask;
import com.tencent.reading.module.rad.download.client.KbRadParamDownloadTask;
import com.tencent.reading.module.rad.download.client.KbRadRangeDownloadTask;
import com.tencent.reading.module.rad.download.model.RadTaskInfo;
import com.tencent.reading.module.rad.download.notification.DownloadNotificationManager;
import com.tencent.reading.module.rad.model.ControlParams;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.AdActionReporter;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.report.events.EventReporter;
import com.tencent.reading.module.rad.report.events.InstallReporter;
import com.tencent.reading.utils.ArrayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.download.filedownload.util.FileDownloadUtil;
import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class RadApkDownloader extends AppDownloadManager<DownloadInfo> {

    /**
     * Log tag for the RadLog and LogUploader messages written by this class.
     */
    private final String downloadTag = "rad_apk_downloader";

    private final int timeout = 10000;

    /**
     * The same instance is handed to the superclass constructor, so the base class and the
     * resolvers here share one task list.
     */
    private final DownloadListStore store;

    public RadApkDownloader(String tag) {
        // Each instance made through this constructor gets its own new store; getInstance returns
        // the one built by Holder.
        this(tag, new DownloadListStore());
    }

    private RadApkDownloader(String tag, DownloadListStore store) {
        super(tag, store);
        this.store = store;
    }

    /**
     * Holder is initialised on the first call, and JVM class initialisation makes concurrent first
     * calls see the same instance.
     */
    public static RadApkDownloader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Gives the base class a task's download URL by asking the store, not by reading a field of
     * the task.
     */
    @Override
    protected Func1<DownloadInfo, String> urlResolver() {
        return new Func1<DownloadInfo, String>() {
            @Override
            public String call(DownloadInfo task) {
                return store.getDownloadUrlOf(task);
            }
        };
    }

    /**
     * The base class and the SDK callbacks pass the task's download url (the SDK's key) where an
     * id is asked for, while the notification and install code pass the task id: both find it.
     */
    @Override
    protected Func1<String, DownloadInfo> taskByIdResolver() {
        return new Func1<String, DownloadInfo>() {
            @Override
            public DownloadInfo call(String idOrUrl) {
                // The id lookup is tried first, so a string that is both some task's id and
                // another task's URL resolves to the id match.
                DownloadInfo info = store.findById(idOrUrl);
                return info != null ? info : store.findByDownloadUrl(idOrUrl);
            }
        };
    }

    @Override
    protected Func1<String, DownloadInfo> taskByUrlResolver() {
        return new Func1<String, DownloadInfo>() {
            @Override
            public DownloadInfo call(String url) {
                // Only an exact download-URL match in the store is found; there is no id fallback
                // here.
                return store.findByDownloadUrl(url);
            }
        };
    }

    /**
     * Returns next unchanged unless the remote switch is on and info.myAppConfig is 1. Even then
     * it tries the jump only when the SDK has no task info for this download yet. If the jump
     * helper reports success, the result is a single -2 and next is not subscribed to. Otherwise
     * next is returned as it is.
     */
    private Observable<Integer> applyMyAppJump(final DownloadInfo info, final Observable<Integer> next) {
        if (!RemoteConfigHelper.getInstance().getRemoteConfig().getEnableJumpToMyApp()) {
            return next;
        }

        if (info == null || info.myAppConfig != 1) {
            return next;
        }

        return getDownloadState(info)
                .flatMap(new Func1<DownloadTaskState, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(DownloadTaskState state) {
                        if (state == null || state.getTaskInfo() == null) {
                            if (RadDownloadHelper.jumpToMyApp(info)) {
                                return Observable.just(-2);
                            }
                        }
                        return next;
                    }
                });
    }

    /**
     * 开始下载
     */
    public Observable<Integer> startDownload(DownloadInfo info, Bundle args) {
        // Missing args count as not a user action but as a direct download. So null args always
        // take the plain startDownloadTask path.
        boolean isUserAction = args != null && args.getBoolean("isUserAction", false);
        boolean isDirectDownload = args == null || args.getBoolean("isDirectDownload", true);
        // Only a user-triggered direct download goes through the jump check; every other start
        // goes straight to startDownloadTask.
        if(isUserAction && isDirectDownload) {
            return applyMyAppJump(info, startDownloadTask(info, args));
        } else {
            return startDownloadTask(info, args);
        }
    }

    /**
     * 执行下载
     */
    public Observable<Integer> startDownloadTask(final DownloadInfo info, Bundle args) {
        // After the base start emits, the current SDK state is read to post a notification, and
        // the original start result is re-emitted unchanged.
        return super.start(info, args)
                .flatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final Integer startResult) {
                        final int id;
                        // The notification id passed to postNotification depends only on
                        // startOnAdded.
                        if (info.startOnAdded()) {
                            id = 0;
                        } else {
                            id = 3;
                        }
                        return getDownloadState(info)
                                .map(new Func1<DownloadTaskState, Integer>() {
                                    @Override
                                    public Integer call(DownloadTaskState state) {
                                        int progress = 0;
                                        TMAssistantDownloadTaskInfo taskInfo = state != null ? state.getTaskInfo() : null;
                                        // A zero total length would divide by zero, so progress
                                        // stays 0 until the SDK knows the size. For example, 512
                                        // of 2048 bytes gives 512 * 100f / 2048 = 25.
                                        if (taskInfo != null && taskInfo.mTotalDataLen != 0) {
                                            progress = (int) (taskInfo.mReceiveDataLen * 100f / taskInfo.mTotalDataLen);
                                        }
                                        DownloadNotificationManager.getInstance().postNotification(info, progress, id);
                                        return startResult;
                                    }
                                });
                    }
                });
    }

    /**
     * Every start result clears the manual-pause flag, but the wait-for-Wi-Fi flag is cleared only
     * when the result is 0. Both flags are then persisted.
     */
    @Override
    protected void onStartResult(DownloadInfo task, int result) {
        super.onStartResult(task, result);
        setManualPaused(task, false);
        if (result == 0) {
            setWaitingForWifi(task, false);
        }
        updateRepo(task);
    }

    @Override
    protected void onTaskPaused(DownloadInfo task, Bundle args) {
        super.onTaskPaused(task, args);
        // Only pauses whose args mark a user action set the manual-pause flag and are persisted;
        // other pauses leave controlParams as they were.
        if (args != null && args.getBoolean("isUserAction", false)) {
            setManualPaused(task, true);
            updateRepo(task);
        }
    }

    /**
     * Writes the task into the store through addTask(task, false) and subscribes so the write
     * actually runs. The outcome and any error are only logged, so callers never see a failure.
     */
    public void updateRepo(DownloadInfo task) {
        store.addTask(task, false)
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                RadLog.info(downloadTag, "update repo done. res = " + aBoolean);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                RadLog.error(downloadTag, "error when update repo.", throwable);
                            }
                        }
                );
    }

    /**
     * Creates controlParams on first use so the flag can be set on tasks that had none; a null
     * task is ignored.
     */
    private void setWaitingForWifi(DownloadInfo task, boolean b) {
        if (task != null) {
            ControlParams p = task.controlParams;
            if (p == null) {
                p = new ControlParams();
                task.controlParams = p;
            }
            p.isWaitingForWifi = b;
        }
    }

    /**
     * Same lazy creation as setWaitingForWifi, but for the manual-pause flag.
     */
    private void setManualPaused(DownloadInfo task, boolean b) {
        if (task != null) {
            ControlParams p = task.controlParams;
            if (p == null) {
                p = new ControlParams();
                task.controlParams = p;
            }
            p.isManualPaused = b;
        }
    }

    /**
     * The base class handles the change first. The event then carries both the id found for the
     * URL and the URL itself, is logged with the task list and is posted on the EventBus.
     */
    @Override
    public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient task, String taskUrl, final int nState, int errorCode, String errorMsg) {
        super.OnDownloadSDKTaskStateChanged(task, taskUrl, nState, errorCode, errorMsg);
        final KbRadParamDownloadTask event = new KbRadParamDownloadTask(task, getTaskIdByUrl(taskUrl), taskUrl, nState, errorCode, errorMsg);
        notifyTaskStateChanged(event);
        EventBus.getInstance().post(event);
        // The URL is used as the id here; taskByIdResolver falls back to a URL lookup, so the task
        // is still found.
        final DownloadInfo info = findTaskById(taskUrl);
        // For state 4 with a known task, the numeric codes are reported as given, and installation
        // starts only when shouldAutoInstall allows it.
        if (nState == 4 && info != null) {
            EventReporter.reportDownloadState(info.localInfo, 40, 300);
            AdActionReporter.reportAction(info.localInfo, 201);
            if (shouldAutoInstall(info)) {
                // The install result is only logged; a failure is logged through info, not error.
                RadDownloadHelper.installApp(info, taskUrl, true, false, false)
                        .subscribe(
                                new Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                        RadLog.info(downloadTag, "auto install res = " + integer);
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        RadLog.info(downloadTag, "auto install failed.", throwable);
                                    }
                                }
                        );
            }
        }
    }

    /**
     * Logs the event together with a snapshot of all tasks; it changes no state.
     */
    private void notifyTaskStateChanged(final KbRadParamDownloadTask event) {
        getAllTasks()
                .subscribe(
                        new Action1<Map<String, DownloadInfo>>() {
                            @Override
                            public void call(Map<String, DownloadInfo> stringDownloadInfoMap) {
                                RadLog.info(downloadTag, "OnDownloadSDKTaskStateChanged: " + event + ", list = " + stringDownloadInfoMap);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                RadLog.info(downloadTag, "OnDownloadSDKTaskStateChanged: " + event + ", list = error", throwable);
                            }
                        }
                );
    }

    /**
     * Decides in this order. A null task gives true, and localDownStrategy 1 gives false. Any
     * sourceType other than 1 gives true. For sourceType 1, oplist must hold "2" as one of its
     * ';'-separated entries: "1;2" gives true, while "12" and an empty oplist give false.
     */
    private boolean shouldAutoInstall(DownloadInfo details) {
        if (details == null) {
            return true;
        }

        if (details.controlParams != null
                && details.controlParams.localDownStrategy == 1) {
            return false;
        }

        if (details.sourceType != 1) {
            return true;
        }

        String oplist = details.oplist;

        if (StringUtils.isEmpty(oplist)) {
            return false;
        }

        String[] val = oplist.split(";");
        // Java's split drops trailing empty strings, so an oplist of just ";" yields an empty
        // array and lands here.
        if (val.length == 0) {
            return false;
        }

        return ArrayUtils.contains(val, "2");
    }

    /**
     * Progress is forwarded as a KbRadRangeDownloadTask with the task id found from the URL.
     */
    @Override
    public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient task, String taskUrl,
                                                 long curProgress, long sumProgress) {
        super.OnDownloadSDKTaskProgressChanged(task, taskUrl, curProgress, sumProgress);
        EventBus.getInstance().post(new KbRadRangeDownloadTask(task, getTaskIdByUrl(taskUrl), taskUrl, curProgress, sumProgress));
    }

    /**
     * A lost SDK service is announced on the EventBus as a KbRadDownloadTask that carries only the
     * client.
     */
    @Override
    public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient task) {
        super.OnDwonloadSDKServiceInvalid(task);
        EventBus.getInstance().post(new KbRadDownloadTask(task));
    }

    /**
     * This tag is also the prefix of the debug message in scanPackage and the tag Holder gives the
     * singleton.
     */
    @Override
    protected String getLogTag() {
        return "kb_rad";
    }

    @Override
    protected boolean shouldCheckState() {
        return true;
    }

    /**
     * autoOpen runs its callable when subscribed and no scheduler is set, so the app is opened on
     * the thread that calls onPackageAdded.
     */
    @Override
    protected void onPackageAdded(DownloadInfo task) {
        autoOpen(task).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer opened) {
                RadLog.info(downloadTag, "auto open res = " + opened);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                RadLog.error(downloadTag, "auto open failed.", throwable);
            }
        });
    }

    /**
     * The task's download state, for deciding on installing and opening it.
     */
    public Observable<DownloadTaskState<DownloadInfo>> handleAutoOpen(DownloadInfo task) {
        return getDownloadState(task);
    }

    @Override
    public void scanPackage(final String packageName, final Action1 callback, final String source) {
        LogUploader.debug("" + getLogTag(), "after installed. package: " + packageName);
        // Wrapped in a Func0 so the install state is read only when reportInstallAndDeleteTask
        // asks for it, not when scanPackage is called.
        final Func0<InstallReporter.AppInstallState> installedState = new Func0<InstallReporter.AppInstallState>() {
            @Override
            public InstallReporter.AppInstallState call() {
                return InstallReporter.getAppInstallState(packageName, true, source);
            }
        };
        // The install is reported and the callback handed on only when the package's task is in
        // SDK state 4. Otherwise, or on error, the callback is not passed anywhere here.
        isTaskCompleted(packageName)
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean isDownloadComplete) {
                                if (isDownloadComplete) {
                                    InstallReporter.reportInstallAndDeleteTask(packageName, installedState, false, callback);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                RadLog.error(downloadTag, "onInstallReceived: p = " + packageName + ", src = " + source, throwable);
                            }
                        }
                );
    }

    private Observable<Boolean> isTaskCompleted(final String packageName) {
        // defer makes the package lookup run at subscribe time. The lookups go through
        // getInstance(), so they use the singleton's store even when called on another instance.
        return Observable.defer(new Func0<Observable<DownloadInfo>>() {
            @Override
            public Observable<DownloadInfo> call() {
                return Observable.just(getInstance().findTaskByPackage(packageName));
            }
        })
                .flatMap(new Func1<DownloadInfo, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(DownloadInfo info) {
                        return getInstance().getDownloadState(info)
                                .map(new Func1<DownloadTaskState, Boolean>() {
                                    @Override
                                    public Boolean call(DownloadTaskState yybDownloadTaskState) {
                                        TMAssistantDownloadTaskInfo taskInfo = yybDownloadTaskState != null ? yybDownloadTaskState.getTaskInfo() : null;
                                        // True only when the SDK has task info and its state is 4;
                                        // a missing state or missing task info gives false.
                                        return (taskInfo != null && taskInfo.mState == 4);
                                    }
                                });
                    }
                });
    }

    /**
     * Opens the installed app when the task asks for it; emits 1 when it was opened, else 0.
     */
    public Observable<Integer> autoOpen(final DownloadInfo task) {
        return Observable.fromCallable(new java.util.concurrent.Callable<Integer>() {
            @Override
            public Integer call() {
                // An applink takes priority over launching by package name. 1 is returned whenever
                // autoOpen is "1", even if no activity was found or the launch failed.
                if (task == null) {
                    return 0;
                }
                if ("1".equals(task.autoOpen)) {
                    if (!TextUtils.isEmpty(task.applink)) {
                        openByAppLink(task);
                    } else {
                        openByPackage(task);
                    }
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * Needs a foreground activity; without one nothing happens and nothing is logged. The open is
     * reported only when launchApp returns true.
     */
    private void openByPackage(DownloadInfo task) {
        Activity activity = getTopActivity();
        if (activity != null) {
            if (FileDownloadUtil.launchApp(activity, task.getPackageName())) {
                AdReportEvents.getInstance().reportOpen(task);
            } else {
                LogUploader.error(downloadTag, "error when auto open app. " + task.getPackageName());
            }
        }
    }

    /**
     * Any exception from parsing the link or starting the VIEW intent falls back to launching by
     * package name. A null activity does nothing and does not fall back.
     */
    private void openByAppLink(DownloadInfo task) {
        try {
            Context context = getTopActivity();
            if (context != null) {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(task.applink)));
                AdReportEvents.getInstance().reportOpen(task);
            }
        } catch (Exception e) {
            LogUploader.error(downloadTag, "error when jump androidAction", e);
            openByPackage(task);
        }
    }

    /**
     * May return null when ThemeManager has no current activity; both open paths check for that.
     */
    private Activity getTopActivity() {
        return ThemeManager.getInstance().getCurrentActivity();
    }

    public RadTaskInfo getTaskInfo(String pkg) {
        // Throws ClassCastException when the found task is not a RadTaskInfo; a null result passes
        // through as null.
        return (RadTaskInfo) findTaskByPackage(pkg);
    }

    /**
     * The holder class defers building the singleton until getInstance first touches it, using the
     * same "kb_rad" tag that getLogTag returns.
     */
    private static final class Holder {
        private static final RadApkDownloader INSTANCE = new RadApkDownloader("kb_rad");
    }
}
