package com.tencent.reading.module.rad.download.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.tencent.installer.FileProviderInstaller;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.applifecycle.AppLifecycleTracker;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.module.download.store.SlotRef;
import com.tencent.reading.module.download.event.UrlPair;
import com.tencent.reading.module.download.util.DownloadHelper;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.model.ControlParams;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.events.InstallReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.thinker.framework.base.event.EventDispatcher;
import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * RAD 下载关联的业务工具类.
 */

public class RadDownloadHelper {
    /**
     * 查询一个传来的下载任务, 寻找可以我们缓存的相关的任务状态
     *
     * @param downloadInfo 当前的下载任务
     * @return 我们缓存的相关的任务状态
     */
    public static Observable<SlotRef> queryTaskState(final DownloadInfo downloadInfo) {
        // The work is deferred so the null check and the completion lookup run once per
        // subscription. With subscribeOn below, the completion check and the flatMap body run on
        // the background scheduler named getInitialRadTaskState.
        return Observable.defer(new Func0<Observable<SlotRef>>() {
            @Override
            public Observable<SlotRef> call() {
                /*
                 * 首先判断这个任务是不是已经真的下载了, 如果下载了那么就不应该显示下载了.
                 */
                if (downloadInfo == null) {
                    // A null task yields a single null item rather than an empty stream, so
                    // subscribers must handle a null SlotRef.
                    return Observable.just(null);
                }
                // Completion is decided only by the package name, and the Boolean result picks
                // between the completed branch and the cached-task lookup.
                return Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return DownloadHelper.isDownloadCompleted(downloadInfo.getPackageName());
                    }
                }).flatMap(new Func1<Boolean, Observable<? extends SlotRef>>() {
                    @Override
                    public Observable<? extends SlotRef> call(Boolean aBoolean) {
                        if (aBoolean) {
                            // For a completed download the package is scanned first, then state
                            // code 5 is emitted for the task id.
                            RadApkDownloader.getInstance()
                                    .scanPackage(downloadInfo.getPackageName(), null, "&ISTC=1");
                            return Observable.just(new SlotRef(downloadInfo.getId(), 5));
                        } else {
                            // Any download that is not completed falls through to the state
                            // derived from the downloader's cached tasks.
                            return queryLocalTaskState(downloadInfo);
                        }
                    }
                });
            }
        }).subscribeOn(SchedulerFactory.createBackgroundScheduler("getInitialRadTaskState"));
    }

    /**
     * 获取本地的任务的状态.
     *
     * @param downloadInfo 需要查询的任务
     * @return 本地缓存的任务状态.
     */
    private static Observable<SlotRef> queryLocalTaskState(final DownloadInfo downloadInfo) {
        // Without an id there is no key to look up, so the stream completes with no item.
        // queryTaskState never passes null here, but an empty id does reach this branch.
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getId())) {
            return Observable.empty();
        }
        return RadApkDownloader.getInstance().getAllTasks().map(new Func1<Map<String, DownloadInfo>, SlotRef>() {
            @Override
            public SlotRef call(Map<String, DownloadInfo> downloadInfoMap) {
                DownloadInfo taskInfo = downloadInfo;
                String id = taskInfo.getId();
                // When the cached map holds a non-null entry for the same id, that entry replaces
                // the caller's info, so its startOnAdded flag is used instead.
                if (downloadInfoMap != null && downloadInfoMap.containsKey(id)) {
                    DownloadInfo info = downloadInfoMap.get(id);
                    if (info != null) {
                        taskInfo = info;
                    }
                }
                // Example: the caller's info has id "a" and startOnAdded false, and the map holds
                // "a" with startOnAdded true; this gives SlotRef("a", 0). With no map entry, the
                // caller's false gives SlotRef("a", 8).
                return new SlotRef(id, taskInfo.startOnAdded() ? 0 : 8);
            }
        });
    }

    /**
     * 上报一次安装事件.
     *
     * @param downloadTaskInfo 下载任务的 TMA 类型
     * @param params 下载参数对象
     * @param newOrOldVersion 上报的事件类型
     * @param opeType 流程中的操作类型
     * @param opeState 操作状态, 0 成功, 1 失败
     * @param checkValid 是否需要校验安装有效性
     */
    private static void reportInstallEvent(TMAssistantDownloadTaskInfo downloadTaskInfo, DownloadInfo params,
            int newOrOldVersion, int opeType, int opeState, boolean checkValid, boolean isOpen) {
        // Delegates with error code 0. Both callers in installApp use this overload only for
        // success reports, with opeState 0.
        reportInstallEvent(downloadTaskInfo, params, newOrOldVersion, opeType, opeState,
                0, checkValid, isOpen);
    }

    /**
     * 上报一次安装事件.
     *
     * @param downloadTaskInfo 下载任务的 TMA 类型
     * @param params 下载参数对象
     * @param newOrOldVersion 上报的事件类型
     * @param opeType 流程中的操作类型
     * @param opeState 操作状态, 0 成功, 1 失败
     * @param errorCode 错误码
     * @param checkValid 是否需要校验安装有效性
     */
    private static void reportInstallEvent(TMAssistantDownloadTaskInfo downloadTaskInfo, DownloadInfo params,
            int newOrOldVersion, int opeType, int opeState, int errorCode, boolean checkValid, boolean isOpen) {
        // The app counts as background when the lifecycle tracker is not started. Background
        // reports use launch type 2 and a blank channel and item id. Foreground reports use type 1
        // and the current channel and item.
        boolean background = !AppLifecycleTracker.getInstance().isStarted();
        int launchType = background ? 2 : 1;
        // The saved file's MD5 is computed only when TMA task info exists. Otherwise the empty
        // string is compared with the hash taken from the task parameters to get sameType.
        String apkSaveMd5 = downloadTaskInfo != null ? FileUtils.getFileMd5(downloadTaskInfo.mSavePath) : "";
        String apkDownloadMd5 = InstallReporter.extractTaskHash(params);
        int sameType = InstallReporter.compareInstallMd5(apkSaveMd5, apkDownloadMd5);
        String channel = background ? "" : InstallReporter.getCurrentChannel();
        String itemId = background ? "" : InstallReporter.getCurrentItemId();
        // The installation source from AppBackUtils.getSource is sent as a string.
        int installationType = AppBackUtils.getSource();
        InstallReporter.reportDownloadWithParams(params, newOrOldVersion, opeType, opeState,
                launchType, channel, itemId, String.valueOf(installationType), sameType, errorCode, checkValid, isOpen,"");
    }

    /**
     * 安装下载任务对应的应用.
     *
     * @param params 下载任务所属的参数
     * @param doHideReport 是否需要哦给 hide 操作进行上报
     * @param checkValid 是否需要做安装的合法性检测
     * @return 安装结果, 0 成功, -1 失败
     */
    public static Observable<Integer> installApp(final DownloadInfo params,
            final String downloadUrl, final boolean doHideReport, final boolean checkValid, final boolean isOpen) {
        // The task id comes from params. When params is null or its id is empty, the downloader is
        // asked for the id registered for downloadUrl.
        String id = params != null ? params.getId() : "";
        // Event type 51 marks a hide-report install and 50 a normal one. Every opeType below
        // follows the same flag: 300 versus 200.
        final int eventType = doHideReport ? 51 : 50;
        String topTaskId = TextUtils.isEmpty(id) ? RadApkDownloader.getInstance().getTaskIdByUrl(downloadUrl) : id;
        // updateRepo runs eagerly when installApp is called, not when the returned Observable is
        // subscribed.
        RadApkDownloader.getInstance().updateRepo(params);
        final String finalTaskId = topTaskId;
        return RadApkDownloader.getInstance().getAllTasks()
                .flatMap(new Func1<Map<String, DownloadInfo>, Observable<DownloadTaskState<DownloadInfo>>>() {
                    @Override
                    public Observable<DownloadTaskState<DownloadInfo>> call(Map<String, DownloadInfo> map) {
                        // Parameters are resolved in this order: the caller's params, then the
                        // cached entry for the resolved id, then a new DownloadInfo holding only
                        // that id and downloadUrl. So handleAutoOpen always receives a non-null
                        // task.
                        DownloadInfo resultParams = params;
                        if (resultParams == null && map != null && map.containsKey(finalTaskId)) {
                            resultParams = map.get(finalTaskId);
                        }
                        if (resultParams == null) {
                            resultParams = new DownloadInfo();
                            resultParams.setId(finalTaskId);
                            resultParams.setDownloadUrl(downloadUrl);
                        }
                        // The flag is cleared on every install attempt, whichever source supplied
                        // the object, before the object is handed to handleAutoOpen.
                        resultParams.hasReportedInstallation = false; // 重置安装上报标记.
                        return RadApkDownloader.getInstance().handleAutoOpen(resultParams);
                    }
                })
                .flatMap(new Func1<DownloadTaskState<DownloadInfo>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final DownloadTaskState<DownloadInfo> downloadTaskInfoDownloadTaskState) {
                        TMAssistantDownloadTaskInfo downloadTaskInfo = null;
                        if (downloadTaskInfoDownloadTaskState != null) {
                            downloadTaskInfo = downloadTaskInfoDownloadTaskState.getTaskInfo();
                        }
                        // A missing state or missing TMA task info means there is no saved file to
                        // install. The failure is reported with opeState 1 and error code 6, the
                        // user sees the invalid-package toast, and a UrlPair with the task id and
                        // package name is posted before -1 is emitted.
                        if (downloadTaskInfoDownloadTaskState == null || downloadTaskInfo == null) {
                            DownloadInfo task = downloadTaskInfoDownloadTaskState == null ? null : downloadTaskInfoDownloadTaskState.getTask();
                            String downloadId = task == null ? "" : task.getId();
                            String packageName = task == null ? "" : task.getPackageName();
                            int opeType = doHideReport ? 300 : 200;
                            reportInstallEvent(downloadTaskInfo, task, eventType, opeType, 1, 6, checkValid, isOpen);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToaster.getInstance().showPlain("安装包无效，请重新下载.");
                                }
                            });
                            LogUploader.error("rad_log", "cannot get downloadTaskInfo, install failed.");
                            final String finalId = downloadId;
                            EventDispatcher.getInstance().post(new UrlPair(finalId, packageName));
                            return Observable.just(-1);
                        }
                        // This package is installed directly through FileProviderInstaller with
                        // the authority "<app package>.fileprovider", then reported as a success
                        // and 0 is emitted. It skips the install check, the toast and the APK
                        // check below.
                        if ("com.tencent.android.qqdownloader".equals(downloadTaskInfoDownloadTaskState.getTask().packageName)) {
                            FileProviderInstaller.getInstance().install(downloadTaskInfoDownloadTaskState.getTaskInfo().mSavePath,
                                    Application.getInstance().getPackageName() + ".fileprovider");
                            int opeType = doHideReport ? 300 : 200;
                            reportInstallEvent(downloadTaskInfo, params, eventType, opeType, 0, checkValid, isOpen);
                            return Observable.just(0);
                        }
                        // info is the task carried by the state, which may differ from the
                        // caller's params. The reports below use info.
                        DownloadInfo info = downloadTaskInfoDownloadTaskState != null ? downloadTaskInfoDownloadTaskState.getTask() : null;
                        String taskId = info != null ? info.getId() : "";
                        String apkPackageName = info != null ? info.getPackageName() : "";

                        // The install check is scheduled before the APK is checked, so it is
                        // scheduled even when the check below fails.
                        InstallReporter.scheduleInstallCheck(info, checkValid);

                        String toastTips = info != null ? info.installToastTips : "";
                        // Only installToastType 2 makes canCancel false, which shortens the toast
                        // to LENGTH_SHORT. A null info or any other type gives LENGTH_LONG. An
                        // empty tip shows no toast at all.
                        final boolean canCancel = info == null || info.installToastType != 2;
                        if (!TextUtils.isEmpty(toastTips)) {
                            final String finalToastTips = toastTips;
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToaster.getInstance().showPlain(finalToastTips, canCancel ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                                }
                            });
                        }
                        // checkApkPackage returns a pass flag and an error type. On failure,
                        // errType 1 maps to error code 6, errType 2 to 7, and any other value to
                        // 2. For example, (false, 2) is reported as a failure with code 7.
                        Pair<Boolean, Integer> packageCheckResult = DownloadHelper.checkApkPackage(
                                AppGlobals.getApplication(), downloadTaskInfo.mSavePath, apkPackageName);
                        boolean notInstalled = !packageCheckResult.first;
                        int errType = packageCheckResult.second;
                        if (notInstalled) {
                            int opeType = doHideReport ? 300 : 200;
                            int errorCode = 2;
                            if (errType == 1) {
                                errorCode = 6;
                            } else if (errType == 2) {
                                errorCode = 7;
                            }
                            reportInstallEvent(downloadTaskInfo, info, eventType, opeType, 1, errorCode, checkValid, isOpen);
                            final String finalId1 = taskId;
                            final String finalId2 = apkPackageName;
                            // For an invalid APK the downloader's autoOpen still runs. Each value
                            // it emits is replaced on the main thread by -1, after the
                            // invalid-package toast is shown and a UrlPair is posted.
                            return RadApkDownloader.getInstance().autoOpen(downloadTaskInfoDownloadTaskState.getTask())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new Func1<Integer, Integer>() {
                                        @Override
                                        public Integer call(Integer integer) {
                                            ThreadUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    TipsToaster.getInstance().showPlain("安装包无效，请重新下载.");
                                                }
                                            });
                                            EventDispatcher.getInstance().post(new UrlPair(finalId1, finalId2));
                                            return -1;
                                        }
                                    });
                        } else {
                            // A package that passes always emits 0. The size check on the total
                            // data length only decides whether the report is a success or a
                            // failure with error code 4.
                            boolean fileSizeValid = DisplayUtils.checkFileSize(downloadTaskInfo.mTotalDataLen).first;
                            int opeType = doHideReport ? 300 : 200;
                            if (fileSizeValid) {
                                reportInstallEvent(downloadTaskInfo, info, eventType, opeType, 0, checkValid, isOpen);
                            } else {
                                reportInstallEvent(downloadTaskInfo, info, eventType, opeType, 1, 4, checkValid, isOpen);
                            }
                            return Observable.just(0);
                        }
                    }
                });
    }

    /**
     * 根据下载应用信息构建 RTB.
     *
     * @param params 下载的信息.
     * @return 构造出来的 RTB.
     */
    public static String buildOuterAdId(DownloadInfo params) {
        // Null params give an empty id.
        if (params == null) {
            return "";
        }
        String appId = StringUtils.safeString(params.appId);
        // The package name and app id are upper-cased into the template. For example, package
        // com.a.b with appId 12 gives ANDROID.KB.AD.OUTTER.724_ADD_KUAIBAO_COM.A.B_12_0001.
        return String.format("ANDROID.KB.AD.OUTTER.724_ADD_KUAIBAO_%s_%s_0001",
                params.getPackageName().toUpperCase(),
                appId.toUpperCase());
    }

    /**
     * 跳转到我的应用.
     *
     * @param params 下载任务的参数
     */
    public static boolean jumpToMyApp(DownloadInfo params) {
        if (params == null) {
            return false;
        }
        String appId = params.appId;
        String appInfo = params.getPackageName();
        // The recommend id is localInfo's ad string when localInfo is present, otherwise empty.
        String recommendId = params.localInfo != null ? params.localInfo.ad_str : "";
        String channelId = params.appChannelId;
        String rtbInformation = buildOuterAdId(params);
        appId = StringUtils.safeString(appId);
        channelId = StringUtils.safeString(channelId);
        recommendId = StringUtils.safeString(recommendId);
        rtbInformation = StringUtils.safeString(rtbInformation);
        try {
            // Each query value is URL-encoded as UTF-8, so the fixed oplist 1;2 is sent as 1%3B2.
            // Any exception while encoding, resolving the context or starting the activity is
            // logged and makes the method return false.
            String uri = String.format("tmast://appdetails?appid=%s&pname=%s&recommendId=%s&channelid=%s&oplist=%s&via=%s"
                            + "&selflink=1",
                    URLEncoder.encode(appId, "utf-8"),
                    URLEncoder.encode(appInfo, "utf-8"),
                    URLEncoder.encode(recommendId, "utf-8"),
                    URLEncoder.encode(channelId, "utf-8"),
                    URLEncoder.encode("1;2", "utf-8"),
                    URLEncoder.encode(rtbInformation, "utf-8"));
            // The topmost context from ThemeManager is preferred. The application context is used
            // when none is available.
            Context context = com.tencent.reading.utils.theme.ThemeManager.getInstance().getTopContext();
            if (context == null) {
                context = AppGlobals.getApplication();
            }
            RadLog.info("rad_log", "jump to myapp using " + context + ": uri = " + uri);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            return true;
        } catch (Exception e) {
            RadLog.error("rad_log", "jump to myapp failed.", e);
            return false;
        }
    }

    /**
     * 设置是否需要在 wifi 之后才可以开启下载.
     *
     * @param params       要设置的下载任务
     * @param downloadWifi 为 true 时不等待 WIFI 直接下载
     */
    public static void setWaitingForWifi(DownloadInfo params, boolean downloadWifi) {
        if (params == null) {
            return;
        }
        // Example: downloadWifi true stores isWaitingForWifi false, so the task does not wait for
        // Wi-Fi.
        downloadWifi = !downloadWifi;//取反后作为是否等待 WIFI 的标记
        // An existing ControlParams is updated in place. Otherwise a new one carrying only this
        // flag is attached to params.
        if (params.controlParams != null) {
            params.controlParams.isWaitingForWifi = downloadWifi;
        } else {
            ControlParams controlParams = new ControlParams();
            controlParams.isWaitingForWifi = downloadWifi;
            params.controlParams = controlParams;
        }
    }

    /**
     * 在移动网络下开始下载前是否需要用户确认: 预约过的任务需要
     */
    public static boolean shouldConfirmMobileDownload(DownloadInfo params) {
        // Confirmation on a mobile network is required exactly when the task is booked.
        return isBooked(params);
    }

    /**
     * 是否是一个已经预约的任务
     * @param params 待测试的参数
     * @return 是否是预约过的
     */
    public static boolean isBooked(DownloadInfo params) {
        // Only bookingFlag 1 counts as booked, and null params are never booked.
        return params != null && params.bookingFlag == 1;
    }
}
