/*
 * Builds GeneralEvent records for ad APK downloads, installs and item clicks and hands them to
 * AdReportEvents, and watches for a downloaded app to become installed. The reportDownload*
 * overloads all end in reportDownloadEventDetailed, filling the slots they lack with 0 or empty
 * strings. The *AfterLength, *WithExtra and *WithParams variants first ask RadApkDownloader for
 * the received byte count and report from its callback. scheduleInstallCheck races package
 * broadcasts on EventBus against timed checks at 3 and 5 minutes, keeping one Subscription per
 * package name in a shared static map. The first installed result dismisses the download
 * notification and runs reportInstallAndDeleteTask, which marks the task as reported under a
 * static lock and then deletes it.
 */
package com.tencent.reading.module.rad.report.events;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.common.pm.utils.PackageUtils;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.module.home.main.MainContentManager;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.download.install.RadApkDownloader;
import com.tencent.reading.module.rad.download.notification.DownloadNotificationManager;
import com.tencent.reading.module.rad.model.ActionInfo;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.AdActionReporter;
import com.tencent.reading.ui.AbsDetailActivity;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 记录安装发送广播或安装完成时的动作。
 */
public class InstallReporter {
    /**
     * Guards the read-then-set of hasReportedInstallation in reportInstallAndDeleteTask, so that
     * two concurrent callers for one package cannot both report action 202 and both delete the
     * task.
     */
    private static final Object lock = new Object();

    private static String LOG_TAG = "rad_log";
    /**
     * Set as the event channel when a download event comes from the notification.
     */
    private static String notificationSource = "download_notification";

    /**
     * Forwards with both auto-install fields at 0 and basicFlag false, so the event gets
     * addDefaults and is reported at once. fromNotification and automatic reach
     * reportDownloadEventDetailed in its fromNotification and automatic slots.
     */
    public static void reportDownloadEvent(DownloadInfo info, int action, int subAction, long realDownloadBytes, boolean fromNotification, boolean automatic) {
        reportDownloadEventFlagged(info, action, subAction, realDownloadBytes, 0, 0, false, fromNotification, automatic);
    }

    /**
     * reportMethod lands in the errorCode slot and so becomes code4. Every other code is 0 and
     * every string is empty.
     */
    public static void reportDownloadEventWithType(DownloadInfo info, int action, int subAction, long realDownloadBytes, int reportMethod, boolean fromNotification, boolean automatic) {
        reportDownloadEventDetailed(info, action, subAction, realDownloadBytes, 0, 0, false, 0, "", "", "", 0, 0, reportMethod, fromNotification, automatic, "", "");
    }

    /**
     * deleteCode becomes the event type and dataSource its subType, by way of
     * reportDownloadEventFlagged with basicFlag false.
     */
    public static void reportDownloadEventWithCodes(DownloadInfo info, int action, int subAction, long length, int deleteCode, int dataSource, boolean automatic, boolean isNotificationInstall) {
        reportDownloadEventFlagged(info, action, subAction, length, deleteCode, dataSource, false, automatic, isNotificationInstall);
    }

    /**
     * Passes its automatic argument on as reportDownloadEventDetailed's fromNotification, which
     * sets the notification channel, and its isNotificationInstall argument as that method's
     * automatic, which sets the auto flag. basicFlag true selects the pending-check path.
     */
    public static void reportDownloadEventFlagged(DownloadInfo info, int action, int subAction, long length, int originalAutoInstall, int autoInstallFlag, boolean basicFlag, boolean automatic, boolean isNotificationInstall) {
        reportDownloadEventDetailed(info, action, subAction, length, originalAutoInstall, autoInstallFlag, basicFlag, 0, "", "", "", 0, 0, 0, automatic, isNotificationInstall, "", "");
    }

    /**
     * Field mapping on the builder: originalAutoInstall becomes type, autoInstallFlag becomes
     * subType, triggerType becomes code1, subType code2, priority code3 and errorCode code4.
     * Result and category are fixed at 2, and flag at 1. Optional fields are added only when
     * present, and basicFlag picks between two ways of sending the event.
     */
    public static void reportDownloadEventDetailed(DownloadInfo info, int action, int subAction, long realDownloadBytes, int originalAutoInstall, int autoInstallFlag, boolean basicFlag, int triggerType, String reason, String notifyInfo, String notifyConfig, int subType, int priority, int errorCode, boolean fromNotification, boolean automatic, String deleteReason, String busyInfo) {
        RadLog.info(LOG_TAG, info + ", " + action + ", " + subAction + ", " + realDownloadBytes + ", " + originalAutoInstall + ", " + basicFlag);

        GeneralEvent.GeneralEventBuilder builder = new GeneralEvent.GeneralEventBuilder()
                .setAutoFlag(automatic ? 1 : 0)
                .setDownloadInfo(info)
                .setAction(action)
                .setSubAction(subAction)
                .setResult(2)
                .setCategory(2)
                .setLength(realDownloadBytes)
                .setType(originalAutoInstall)
                .setSubType(autoInstallFlag)
                .setCode1(triggerType)
                .setCode2(subType)
                .setCode3(priority)
                .setCode4(errorCode)
                .setFlag(1);

        // Without this branch the channel stays at whatever the builder holds by default.
        if (fromNotification) {
            builder = builder.setChannel(notificationSource);
        }

        // An empty deleteReason leaves the builder's source untouched, and the same holds for
        // busyInfo and extra below.
        if (!TextUtils.isEmpty(deleteReason)) {
            builder = builder.setSource(deleteReason);
        }

        if (!TextUtils.isEmpty(busyInfo)) {
            builder = builder.setExtra(busyInfo);
        }

        // The basic path sets bizType 3 and skips addDefaults. The event is reported only when
        // tryAddPending returns true for it. A null info drops the event without reporting it.
        if (basicFlag) {
            GeneralEvent event = builder.setBizType(3).build();

            if (info != null) {
                AdReportEvents.TaskTime taskTime = new AdReportEvents.TaskTime(
                        info.getTaskAddTime(),
                        info.getTaskAddTimeFromBoot()
                );

                // The key is "id_" plus the DownloadInfo's string form, so two infos that print
                // alike share one key. The task's add time, both wall-clock and since boot, is
                // passed along with the event.
                if (AdReportEvents.getInstance().tryAddPending("id_" + info, taskTime, event)) {
                    AdReportEvents.getInstance().report(event);
                }
            }
        } else {
            // The normal path fills defaults before building and reports the event without any
            // pending check.
            builder.addDefaults();
            GeneralEvent event = builder.build();
            AdReportEvents.getInstance().report(event);
        }
    }

    /**
     * channelId goes into position, detailTarget into action, resultTarget into subAction and
     * isFloatItem into type, while result comes from the action's target type. actionInfo must not
     * be null, because getTargetType is called on it directly.
     */
    public static void reportItemAction(Item item, int channelId, String channelIdString, ActionInfo actionInfo,
                                        int detailTarget, int resultTarget, int isFloatItem, AdReportEvents.ClickArea clickArea) {
        RadLog.info(LOG_TAG, actionInfo + ", " + resultTarget + ", " + isFloatItem);

        GeneralEvent event = new GeneralEvent.GeneralEventBuilder()
                .setChannel(channelIdString)
                .setItem(item)
                .setPosition(channelId)
                .setAction(detailTarget)
                .setSubAction(resultTarget)
                .setType(isFloatItem)
                .setClickArea(clickArea)
                .setResult(actionInfo.getTargetType())
                .setFlag(1)
                .addDefaults()
                .build();

        AdReportEvents.getInstance().report(event);
    }

    /**
     * Returns the first run of 32 lowercase hex characters in the trimmed, lowercased download
     * URL, or "" for a null info, an empty URL or no match. For example,
     * ".../0123456789ABCDEF0123456789abcdef.apk" gives "0123456789abcdef0123456789abcdef". A
     * longer hex run yields only its first 32 characters.
     */
    public static String extractTaskHash(DownloadInfo tmAssistantDownloadTaskInfo) {
        String url = tmAssistantDownloadTaskInfo == null ? "" : tmAssistantDownloadTaskInfo.getDownloadUrl();

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        Matcher matcher = Pattern.compile("[0-9a-f]{32}").matcher(url.trim().toLowerCase());

        if (matcher.find()) {
            return matcher.group();
        }

        return "";
    }

    /**
     * Reads the channel from whichever activity is on top. The splash activity gives its content
     * manager's mapped current channel id, a detail activity gives its own channel id, and any
     * other activity, or none, gives "".
     */
    public static String getCurrentChannel() {
        Activity act = ThemeManager.getInstance().getTopActivity();

        if (act == null) {
            return "";
        }

        if (act instanceof SplashActivity) {
            MainContentManager mainContentManager = ((SplashActivity) act).getContentManager();

            if (mainContentManager == null) {
                return "";
            }

            return StringUtils.safeString(mainContentManager.mapChannelId(mainContentManager.getCurrentChannelId()));
        } else if (act instanceof AbsDetailActivity) {
            return StringUtils.safeString(((AbsDetailActivity) act).getChlid());
        }

        return "";
    }

    /**
     * Only a detail activity on top yields an id, taken from its item. Any other activity, or a
     * null item, gives "".
     */
    public static String getCurrentItemId() {
        Activity act = ThemeManager.getInstance().getTopActivity();

        if (act == null) {
            return "";
        }

        if (act instanceof AbsDetailActivity) {
            Item item = ((AbsDetailActivity) act).getmItem();
            return StringUtils.safeString(item != null ? item.getId() : "");
        }

        return "";
    }

    /**
     * Holds the live install check per package name, so that scheduling again for the same package
     * can cancel the earlier one.
     */
    private static ConcurrentHashMap<String, Subscription>
            subscriptions = new ConcurrentHashMap<>();

    /**
     * Does nothing for a null info or an empty package name. Otherwise it replaces any earlier
     * check for the package and starts a new one that reports the installation at most once.
     */
    public static void scheduleInstallCheck(final DownloadInfo info, final boolean automatic) {
        final String packageName = info == null ? "" : info.getPackageName();

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // Unsubscribing the old check stops its timers and broadcast listener. doAfterTerminate
        // does not run on unsubscribe, so a replaced check sends no "not installed" report.
        if (subscriptions.containsKey(packageName)) {
            Subscription subscription = subscriptions.get(packageName);

            if (subscription != null) {
                subscription.unsubscribe();
            }

            subscriptions.remove(packageName);
        }

        // Each timer emits once, 3 or 5 minutes after subscription, and probes the package with
        // installed defaulting to false and source "&IRGC=1".
        Observable<AppInstallState> firstPhase = delayedInstallCheck(packageName, 3);
        Observable<AppInstallState> secondPhase = delayedInstallCheck(packageName, 5);

        // timeout fires after 5 minutes with no broadcast at all, counted from subscription or
        // from the last item. onErrorResumeNext turns that timeout, or any other error, into plain
        // completion, so the merged stream can finish.
        Observable<AppInstallState> observable = EventBus.getInstance()
                .observe(PackageBroadcast.class)
                .timeout(5, TimeUnit.MINUTES)
                .onErrorResumeNext(Observable.<PackageBroadcast>empty())
                .filter(new Func1<PackageBroadcast, Boolean>() {
                    @Override
                    public Boolean call(PackageBroadcast broadcast) {
                        return packageName.equals(broadcast.packageName);
                    }
                })
                .observeOn(SchedulerFactory.createScheduler("checkerSysBrcst"))
                .map(new Func1<PackageBroadcast, AppInstallState>() {
                    @Override
                    public AppInstallState call(PackageBroadcast broadcast) {
                        // Passing true means a broadcast for the package counts as installed even
                        // if the package lookup then fails.
                        return getAppInstallState(broadcast.packageName, true, "");
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        RadLog.info(LOG_TAG, "check install sys brdcst: " + packageName + " unsubscribed.");
                    }
                });

        // Set once an installed state reaches the subscriber. It is read after termination to
        // decide whether a failure report is needed.
        final AtomicBoolean status = new AtomicBoolean(false);

        // mergeDelayError keeps an error in one source from cutting the others short, and holds it
        // until all have finished.
        Subscription subscription = Observable.mergeDelayError(
                observable,
                firstPhase,
                secondPhase
        )
                .filter(new Func1<AppInstallState, Boolean>() {
                    @Override
                    public Boolean call(AppInstallState appState) {
                        // Only installed states pass. take(1) then completes and unsubscribes
                        // every remaining source, so a later timer is cancelled once an install is
                        // seen.
                        return appState.installed;
                    }
                })
                .take(1)
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (!status.get()) {
                            reportDownloadWithParams(
                                    info, 60, 300, 1, 0, "", "", "", -1, 1, automatic, false,
                                    "&IRGC=1"
                            );
                        }
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        RadLog.info(LOG_TAG, "check install merge: " + packageName + " unsubscribed.");
                    }
                })
                .subscribe(new Action1<AppInstallState>() {
                    @Override
                    public void call(final AppInstallState state) {
                        // Set before reporting, so the terminate handler that runs after take(1)
                        // completes sees the success.
                        status.set(true);
                        dismissInstallNotification(info);
                        reportInstallAndDeleteTask(state.packageName, new Func0<AppInstallState>() {
                            @Override
                            public AppInstallState call() {
                                return state;
                            }
                        }, automatic, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RadLog.info(LOG_TAG, "error when check install.", throwable);
                    }
                });

        // Stored after subscribe returns, so a later call for the same package can find this
        // subscription and cancel it.
        subscriptions.put(packageName, subscription);
    }

    /**
     * Loads every download task on a background scheduler and picks the one for packageName. If it
     * has not been reported yet, it runs customAction, reports action 202, sets the flag and
     * deletes the task. An empty map, an empty package name or an already-reported task maps to
     * null, which yields -1 and no delete.
     */
    public static void reportInstallAndDeleteTask(final String packageName, final Func0<AppInstallState> stateFunc, final boolean automatic, final Action1<DownloadInfo> customAction) {
        RadApkDownloader.getInstance().getAllTasks()
                .subscribeOn(SchedulerFactory.createBackgroundScheduler("reportInstallAndDeleteTask"))
                .map(new Func1<Map<String, DownloadInfo>, DownloadInfo>() {
                    @Override
                    public DownloadInfo call(Map<String, DownloadInfo> tasks) {
                        if (tasks == null || tasks.isEmpty() || TextUtils.isEmpty(packageName)) {
                            return null;
                        }

                        // Looking up the task and setting the flag under one lock means a second
                        // caller for the same package sees the flag and returns null.
                        synchronized (lock) {
                            DownloadInfo info = RadApkDownloader.getInstance().findTaskByPackage(packageName);

                            RadLog.info(LOG_TAG, "reportInstallAndDeleteTask: info = " + (info != null) + ", flag = " + (info != null && info.hasReportedInstallation));

                            if (info != null && !info.hasReportedInstallation) {
                                if (customAction != null) {
                                    customAction.call(info);
                                }

                                AdActionReporter.report(info.localInfo, 202);
                                info.hasReportedInstallation = true;
                                return info;
                            }

                            return null;
                        }
                    }
                })
                .flatMap(new Func1<DownloadInfo, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(DownloadInfo info) {
                        LogUploader.debug(LOG_TAG, "after installed. info: " + info);

                        // -1 stands in as the result whenever there is no task, or no task id, to
                        // delete.
                        if (info == null || TextUtils.isEmpty(info.getId())) {
                            return Observable.just(-1);
                        }

                        return RadApkDownloader.getInstance().delete(info);
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        LogUploader.debug(LOG_TAG, "after installed success. ret = " + integer);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUploader.error(LOG_TAG, "after installed failed. ", throwable);
                    }
                });
    }

    /**
     * Cancels the notification whose id is the hashCode of the task id. Nothing happens for a null
     * info or an empty id.
     */
    private static void dismissInstallNotification(DownloadInfo info) {
        if (info == null) {
            return;
        }

        if (!TextUtils.isEmpty(info.getId())) {
            DownloadNotificationManager.getInstance().cancelNotification(
                    AppGlobals.getApplication(),
                    info.getId().hashCode()
            );
        }
    }

    /**
     * Returns -1 when either value is empty, 1 when they differ and 0 when they match ignoring
     * case. For example, "ABC" against "abc" gives 0, and "" against "abc" gives -1.
     */
    public static int compareInstallMd5(String expectedMd5, String actualMd5) {
        if (TextUtils.isEmpty(actualMd5) || TextUtils.isEmpty(expectedMd5)) {
            return -1;
        } else if (!StringUtils.safeString(actualMd5).equalsIgnoreCase(expectedMd5)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Emits a single state after timerDelay minutes. The package counts as not installed when the
     * lookup fails, because false is passed as the default.
     */
    public static Observable<AppInstallState> delayedInstallCheck(final String packageName, final long timerDelay) {
        return Observable.timer(timerDelay, TimeUnit.MINUTES)
                .map(new Func1<Long, AppInstallState>() {
                    @Override
                    public AppInstallState call(Long aLong) {
                        AppInstallState res = getAppInstallState(packageName, false, "&IRGC=1");
                        RadLog.info(LOG_TAG, "check install: " + packageName + ", " + timerDelay + ". res = " + res);
                        return res;
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        RadLog.info(LOG_TAG, "check install: " + packageName + ", " + timerDelay + " unsubscribed.");
                    }
                });
    }

    /**
     * Looks the package up directly and falls back to scanning all installed packages for an exact
     * name match. A found package yields installed true and the MD5 of its APK file. Not finding
     * it, or any exception including a failed hash, yields installed equal to md5Disabled with
     * installMd5 left "".
     */
    public static AppInstallState getAppInstallState(String packageName, boolean md5Disabled, String source) {
        RadLog.info(LOG_TAG, "get app state start: package = " + packageName + ", install = " + md5Disabled + ", src = " + source);
        AppInstallState state;
        try {
            PackageInfo info = PackageUtils.getPackageInfo(
                    packageName, 0, AppGlobals.getApplication());

            // The fallback covers a lookup that returned null instead of throwing.
            if (info == null) {
                final List<PackageInfo> installedPackages = PackageUtils.getInstalledPackages(
                        0, AppGlobals.getApplication());

                if (installedPackages != null) {
                    for (PackageInfo installedPackage : installedPackages) {
                        if (installedPackage != null && installedPackage.packageName.equals(packageName)) {
                            info = installedPackage;
                            break;
                        }
                    }
                }
            }

            if (info == null) {
                state = new AppInstallState(packageName, md5Disabled, source);
            } else {
                // Hashes the installed APK file at sourceDir, so this call reads the whole file.
                String installMd5 = FileUtils.getFileMd5(info.applicationInfo.sourceDir);
                state = new AppInstallState(packageName, installMd5, true, source);
            }
        } catch (PackageManager.NameNotFoundException e) {
            state = new AppInstallState(packageName, md5Disabled, source);
        } catch (Exception e) {
            state = new AppInstallState(packageName, md5Disabled, source);
        }
        RadLog.info(LOG_TAG, "get app state finish: state = " + state);
        return state;
    }

    /**
     * Maps each download state to its received byte count. A null state or null task info gives 0,
     * and an error gives 0 and completes, so callers still send their report.
     */
    public static Observable<Long> getDownloadReceivedLength(DownloadInfo taskInfo) {
        return RadApkDownloader.getInstance().getDownloadState(taskInfo)
                .map(new Func1<DownloadTaskState<DownloadInfo>, Long>() {
                    @Override
                    public Long call(DownloadTaskState<DownloadInfo> state) {
                        TMAssistantDownloadTaskInfo taskInfo = state == null ? null : state.getTaskInfo();
                        return taskInfo == null ? 0L : taskInfo.mReceiveDataLen;
                    }
                })
                .onErrorResumeNext(Observable.just(0L));
    }

    /**
     * Sends one report for each length emitted, passing isNotificationInstall into the
     * fromNotification slot and usePreviousGuid into the automatic slot.
     */
    public static void reportDownloadAfterLength(final DownloadInfo info, final int action,
                                                 final int code, final boolean isNotificationInstall, final boolean usePreviousGuid) {
        getDownloadReceivedLength(info).subscribe(new Action1<Long>() {
            @Override
            public void call(Long length) {
                reportDownloadEvent(info, action, code, length, isNotificationInstall, usePreviousGuid);
            }
        });
    }

    /**
     * source becomes code4 by way of the reportMethod slot of reportDownloadEventWithType.
     */
    public static void reportDownloadAfterLengthWithSource(final DownloadInfo info, final int action,
                                                           final int code, final int source,
                                                           final boolean isNotificationInstall, final boolean usePreviousGuid) {
        getDownloadReceivedLength(info).subscribe(new Action1<Long>() {
            @Override
            public void call(Long length) {
                reportDownloadEventWithType(info, action, code, length, source, isNotificationInstall, usePreviousGuid);
            }
        });
    }

    /**
     * When isQqTimer is true, the call sends action 30 with source 1. Otherwise it sends action 22
     * with source 0. Both use subAction 200.
     */
    public static void reportDownloadByMode(DownloadInfo mTaskInfo, boolean isQqTimer, boolean isNotificationInstall, boolean usePreviousGuid) {
        if (isQqTimer) {
            reportDownloadAfterLengthWithSource(mTaskInfo, 30, 200, 1, isNotificationInstall, usePreviousGuid);
        } else {
            reportDownloadAfterLengthWithSource(mTaskInfo, 22, 200, 0, isNotificationInstall, usePreviousGuid);
        }
    }

    /**
     * Sends action 10 with subAction 200. extra goes into the deleteReason slot and so becomes the
     * event source, while "YYBI=1" becomes the event extra. usePreviousGuid sets the auto flag.
     */
    public static void reportDownloadWithExtra(final DownloadInfo task, final String extra, final boolean usePreviousGuid) {
        getDownloadReceivedLength(task).subscribe(new Action1<Long>() {
            @Override
            public void call(Long length) {
                reportDownloadEventDetailed(
                        task, 10, 200, length, 0, 0, false, 0, "", "", "", 0, 0, 0,
                        false, usePreviousGuid, extra, "YYBI=1"
                );
            }
        });
    }

    /**
     * After fetching the byte count, type becomes the event type, code becomes code1, priority
     * code2 and errorCode code3, while reportInfo becomes the event extra. The install check's
     * failure call therefore gives type 1, code1 0, code2 -1, code3 1 and extra "&IRGC=1".
     */
    public static void reportDownloadWithParams(final DownloadInfo info, final int action, final int subAction,
                                                final int type, final int code, final String deleteReason,
                                                final String extra, final String busyInfo,
                                                final int priority, final int errorCode,
                                                final boolean fromNotification, final boolean automatic,
                                                final String reportInfo) {
        getDownloadReceivedLength(info).subscribe(new Action1<Long>() {
            @Override
            public void call(Long length) {
                reportDownloadEventDetailed(
                        info, action, subAction, length, type, 0, false, code, deleteReason,
                        extra, busyInfo, priority, errorCode, 0, fromNotification, automatic, "", reportInfo
                );
            }
        });
    }

    /**
     * Reports the pair once per download state emitted, using its received byte count. On error it
     * reports the pair with 0 bytes.
     */
    public static void reportDownloadResult(final DownloadInfo taskInfo, final int code, final int reportMethod, final boolean isNotificationInstall) {
        RadApkDownloader.getInstance().getDownloadState(taskInfo)
                .subscribe(new Action1<DownloadTaskState<DownloadInfo>>() {
                    @Override
                    public void call(DownloadTaskState<DownloadInfo> state) {
                        TMAssistantDownloadTaskInfo assistantTaskInfo = state == null ? null : state.getTaskInfo();
                        long realDownloadBytes = assistantTaskInfo == null ? 0 : assistantTaskInfo.mReceiveDataLen;
                        reportDownloadPair(taskInfo, code, reportMethod, realDownloadBytes, isNotificationInstall);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        reportDownloadPair(taskInfo, code, reportMethod, 0, isNotificationInstall);
                    }
                });
    }

    /**
     * Sends two events with code as type and reportMethod as subType. Action 40 with subAction 300
     * goes out directly with defaults, and action 10 with subAction 300 goes through the basic
     * pending-check path with bizType 3.
     */
    private static void reportDownloadPair(DownloadInfo taskInfo, int code, int reportMethod, long realDownloadBytes, boolean isNotificationInstall) {
        reportDownloadEventWithCodes(taskInfo, 40, 300, realDownloadBytes, code, reportMethod, false, isNotificationInstall);
        reportDownloadEventFlagged(taskInfo, 10, 300, realDownloadBytes, code, reportMethod, true, false, isNotificationInstall);
    }

    /**
     * Result of a package probe. installMd5 stays "" whenever the package was not found or hashing
     * failed.
     */
    public static class AppInstallState {
        public String packageName = "";
        public String installMd5 = "";
        public boolean installed = false;
        public String source = "";

        public AppInstallState(String packageName, String installMd5, boolean installed, String source) {
            this.packageName = packageName;
            this.installMd5 = installMd5;
            this.installed = installed;
            this.source = source;
        }

        public AppInstallState(String packageName, boolean installed, String source) {
            this.packageName = packageName;
            this.installed = installed;
            this.source = source;
        }

        @Override
        public String toString() {
            return "AppInstallState{" +
                    "packageName='" + packageName + '\'' +
                    ", installMd5='" + installMd5 + '\'' +
                    ", installed=" + installed +
                    ", source='" + source + '\'' +
                    '}';
        }
    }

    /**
     * scheduleInstallCheck listens for this type on EventBus and matches packageName exactly
     * against the package it waits for.
     */
    public static class PackageBroadcast {
        final String packageName;

        public PackageBroadcast(String packageName) {
            this.packageName = packageName;
        }
    }
}
