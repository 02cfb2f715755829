/*
 * Restarts and tracks ad APK downloads as a process-wide singleton, driven by RadApkDownloader's
 * task list and by network changes from NetStatusReceiver. checkUndoneJobs walks every stored task
 * and queries its state through handleAutoOpen. Depending on that state it posts a progress
 * notification and then reports the task as installed or restarts it. When the network drops or
 * goes from wifi to mobile, stored tasks in state 2 are restarted via startDownloadTask and
 * recorded in tasks. When wifi returns, the recorded tasks are restarted and removed, and then
 * tasks flagged as waiting for wifi are started. Every path skips tasks whose control params set a
 * non-zero local download strategy.
 */
package com.tencent.reading.module.rad.download.install;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.module.download.util.DownloadHelper;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.download.notification.DownloadNotificationManager;
import com.tencent.reading.module.rad.model.ControlParams;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.events.InstallReporter;
import com.tencent.reading.system.NetworkState;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class DownloadTaskManager implements NetStatusReceiver.NetStatusListener {
    // Tasks paused because the network changed, resumed once wifi is back.
    private ConcurrentHashMap<String, DownloadInfo> tasks = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the instance and its listener registration are created on the first
     * getInstance call, and JVM class initialization makes that thread-safe.
     */
    private static final class InstanceHolder {
        private static final DownloadTaskManager instance = new DownloadTaskManager();
    }

    public static DownloadTaskManager getInstance() {
        return InstanceHolder.instance;
    }

    private DownloadTaskManager() {
        // From here on the singleton receives onStatusChanged callbacks.
        NetStatusReceiver.getInstance().addListener(this);
    }

    /**
     * Each stored task allowed locally is queried through handleAutoOpen. States missing either
     * the task or its downloader info are dropped, and a missing info posts a notification with 0
     * and 3 when the task is not set to start on add. The remaining tasks go to the install report
     * if their package download is complete, and otherwise get a notification chosen by state.
     */
    public void checkUndoneJobs() {
        // There is no onErrorResumeNext in this chain, so an error from getAllTasks or from any
        // handleAutoOpen ends the whole pass and only reaches the logger below.
        RadApkDownloader.getInstance().getAllTasks().flatMap(new Func1<Map<String, DownloadInfo>, Observable<DownloadTaskState<DownloadInfo>>>() {
            @Override
            public Observable<DownloadTaskState<DownloadInfo>> call(Map<String, DownloadInfo> map) {
                return Observable.from(map.values()).filter(new Func1<DownloadInfo, Boolean>() {
                    public Boolean isAllowed(DownloadInfo downloadInfo) {
                        return Boolean.valueOf(DownloadTaskManager.this.isDownloadAllowedLocally(downloadInfo));
                    }

                    @Override
                    public Boolean call(DownloadInfo downloadInfo) {
                        return isAllowed(downloadInfo);
                    }
                }).flatMap(new Func1<DownloadInfo, Observable<DownloadTaskState<DownloadInfo>>>() {
                    public Observable<DownloadTaskState<DownloadInfo>> toTaskState(DownloadInfo downloadInfo) {
                        return RadApkDownloader.getInstance().handleAutoOpen(downloadInfo);
                    }

                    @Override
                    public Observable<DownloadTaskState<DownloadInfo>> call(DownloadInfo downloadInfo) {
                        return toTaskState(downloadInfo);
                    }
                });
            }
        }).filter(new Func1<DownloadTaskState<DownloadInfo>, Boolean>() {
            public Boolean checkTaskState(DownloadTaskState<DownloadInfo> downloadTaskState) {
                TMAssistantDownloadTaskInfo tMAssistantDownloadTaskInfo;
                DownloadInfo task = downloadTaskState != null ? downloadTaskState.getTask() : null;
                if (downloadTaskState != null) {
                    tMAssistantDownloadTaskInfo = downloadTaskState.getTaskInfo();
                } else {
                    tMAssistantDownloadTaskInfo = null;
                }
                boolean z = (tMAssistantDownloadTaskInfo == null || task == null) ? false : true;
                if (!z && task != null && !task.startOnAdded()) {
                    DownloadNotificationManager.getInstance().postNotification(task, 0, 3);
                }
                return Boolean.valueOf(z);
            }

            @Override
            public Boolean call(DownloadTaskState<DownloadInfo> downloadTaskState) {
                return checkTaskState(downloadTaskState);
            }
        }).subscribe(new Action1<DownloadTaskState<DownloadInfo>>() {
            public void handleState(DownloadTaskState<DownloadInfo> downloadTaskState) {
                // The filter above guarantees both the task and its info are non-null here.
                TMAssistantDownloadTaskInfo taskInfo = downloadTaskState.getTaskInfo();
                DownloadInfo task = downloadTaskState.getTask();
                // A completed package download goes to reportInstalledTask and gets no progress
                // notification; that method acts only when mState is 4.
                if (DownloadHelper.isDownloadCompleted(task.getPackageName())) {
                    DownloadTaskManager.this.reportInstalledTask(task, taskInfo);
                    return;
                }
                // Percentage of bytes received; for example, 512 of 2048 gives 25. Float math
                // keeps a zero total from throwing: 0/0 casts to 0, and a positive count over 0
                // casts to Integer.MAX_VALUE.
                int i = (int) ((((float) taskInfo.mReceiveDataLen) * 100.0f) / ((float) taskInfo.mTotalDataLen));
                // mState picks the third postNotification argument: 2 gives 0, 3 gives 1, 4 gives
                // 2, any other value gives 1. Only state 3 also calls continueTask.
                switch (taskInfo.mState) {
                    case 2:
                        DownloadNotificationManager.getInstance().postNotification(task, i, 0);
                        return;
                    case 3:
                        DownloadNotificationManager.getInstance().postNotification(task, i, 1);
                        DownloadTaskManager.this.continueTask(task);
                        return;
                    case 4:
                        DownloadNotificationManager.getInstance().postNotification(task, i, 2);
                        return;
                    default:
                        DownloadNotificationManager.getInstance().postNotification(task, i, 1);
                        return;
                }
            }

            @Override
            public void call(DownloadTaskState<DownloadInfo> downloadTaskState) {
                handleState(downloadTaskState);
            }
        }, new Action1<Throwable>() {
            public void handleError(Throwable th) {
                RadLog.error("rad-down-manage", "error when check undone jobs...", th);
            }

            @Override
            public void call(Throwable th) {
                handleError(th);
            }
        });
    }

    private void reportInstalledTask(final DownloadInfo downloadInfo, TMAssistantDownloadTaskInfo tMAssistantDownloadTaskInfo) {
        // Only a state-4 task is reported; null inputs and other states are ignored. The install
        // state is wrapped in a Func0 so it is read when the reporter calls it, not here.
        if (downloadInfo != null && tMAssistantDownloadTaskInfo != null && tMAssistantDownloadTaskInfo.mState == 4) {
            final String packageName = downloadInfo.getPackageName();
            InstallReporter.reportInstallAndDeleteTask(packageName, new Func0<InstallReporter.AppInstallState>() {
                public InstallReporter.AppInstallState getInstallState() {
                    return InstallReporter.getAppInstallState(packageName, true, "&IASC=1");
                }

                @Override
                public InstallReporter.AppInstallState call() {
                    return getInstallState();
                }
            }, false, null);
        }
    }

    private void continueTask(DownloadInfo downloadInfo) {
        if (!isManuallyPaused(downloadInfo)) {
            // A task that is not manually paused is reported with (1, 3) whether or not the
            // restart below goes ahead.
            InstallReporter.reportDownloadResult(downloadInfo, 1, 3, false);
        }
        if (shouldContinueTask(downloadInfo)) {
            // Subscribed here, so the restart runs immediately; its result and errors are only
            // logged.
            RadApkDownloader.getInstance().startDownload(downloadInfo, DownloadHelper.buildDownloadArgs(false)).subscribe(new Action1<Integer>() {
                public void handleContinueResult(Integer num) {
                    RadLog.info("rad-down-manage", "continueTask done. ret = " + num);
                }

                @Override
                public void call(Integer num) {
                    handleContinueResult(num);
                }
            }, new Action1<Throwable>() {
                public void handleContinueError(Throwable th) {
                    RadLog.error("rad-down-manage", "error when continueTask", th);
                }

                @Override
                public void call(Throwable th) {
                    handleContinueError(th);
                }
            });
        }
    }

    private boolean shouldContinueTask(DownloadInfo downloadInfo) {
        // A restart needs a connection, a non-null task, no manual pause, and either no control
        // params or a local strategy of 0.
        return NetworkState.isConnected() && downloadInfo != null && !isManuallyPaused(downloadInfo) && isDownloadAllowedLocally(downloadInfo);
    }

    private boolean isManuallyPaused(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        ControlParams controlParams = downloadInfo.controlParams;
        return controlParams != null && controlParams.isManualPaused;
    }

    /**
     * The branches are exclusive, and i3 and i4 are ignored. A refresh (i2 NET_NONE, or i NET_WIFI
     * with i2 NET_MOBILE) records running tasks. i2 NET_WIFI first restarts the recorded tasks, then
     * the tasks flagged as waiting for wifi.
     */
    @Override
    public void onStatusChanged(int i, int i2, int i3, int i4) {
        if (shouldRefresh(i, i2)) {
            restoreDownloadingTasks();
        } else if (i2 == NetStatusReceiver.NET_WIFI) {
            removeIdleTasks();
            resumeWaitingForWifiTasks();
        }
    }

    /**
     * For example, NET_MOBILE to NET_NONE refreshes, NET_NONE to NET_WIFI does not and takes the
     * wifi branch, and NET_MOBILE to NET_MOBILE matches neither branch.
     */
    private boolean shouldRefresh(int i, int i2) {
        if (i2 == NetStatusReceiver.NET_NONE) {
            return true;
        }
        return i == NetStatusReceiver.NET_WIFI && i2 == NetStatusReceiver.NET_MOBILE;
    }

    private boolean isWaitingForWifi(DownloadInfo downloadInfo) {
        return (downloadInfo == null || downloadInfo.controlParams == null || !downloadInfo.controlParams.isWaitingForWifi) ? false : true;
    }

    private boolean isDownloadAllowedLocally(DownloadInfo downloadInfo) {
        // A null task is refused and null control params allow it; this is
        // DownloadListStore.isLocalDownStrategy plus the null-task check.
        return (downloadInfo == null || (downloadInfo.controlParams != null && downloadInfo.controlParams.localDownStrategy != 0)) ? false : true;
    }

    /**
     * Only tasks with isWaitingForWifi set and a local strategy are started. The state filter
     * requires just a non-null task, so a missing downloader info does not prevent the start.
     */
    private void resumeWaitingForWifiTasks() {
        RadApkDownloader.getInstance().getAllTasks().flatMap(new Func1<Map<String, DownloadInfo>, Observable<DownloadTaskState<DownloadInfo>>>() {
            @Override
            public Observable<DownloadTaskState<DownloadInfo>> call(Map<String, DownloadInfo> map) {
                return Observable.from(map.values()).filter(new Func1<DownloadInfo, Boolean>() {
                    public Boolean isWaitingAndAllowed(DownloadInfo downloadInfo) {
                        return Boolean.valueOf(DownloadTaskManager.this.isWaitingForWifi(downloadInfo) && DownloadTaskManager.this.isDownloadAllowedLocally(downloadInfo));
                    }

                    @Override
                    public Boolean call(DownloadInfo downloadInfo) {
                        return isWaitingAndAllowed(downloadInfo);
                    }
                }).flatMap(new Func1<DownloadInfo, Observable<DownloadTaskState<DownloadInfo>>>() {
                    public Observable<DownloadTaskState<DownloadInfo>> toTaskState(DownloadInfo downloadInfo) {
                        return RadApkDownloader.getInstance().handleAutoOpen(downloadInfo);
                    }

                    @Override
                    public Observable<DownloadTaskState<DownloadInfo>> call(DownloadInfo downloadInfo) {
                        return toTaskState(downloadInfo);
                    }
                });
            }
        }).filter(new Func1<DownloadTaskState<DownloadInfo>, Boolean>() {
            public Boolean hasTask(DownloadTaskState<DownloadInfo> downloadTaskState) {
                return Boolean.valueOf(downloadTaskState != null && downloadTaskState.getTask() != null);
            }

            @Override
            public Boolean call(DownloadTaskState<DownloadInfo> downloadTaskState) {
                return hasTask(downloadTaskState);
            }
        }).flatMap(new Func1<DownloadTaskState<DownloadInfo>, Observable<Integer>>() {
            public Observable<Integer> startWaitingTask(DownloadTaskState<DownloadInfo> downloadTaskState) {
                // A failed start is swallowed per task so the other tasks still start; errors
                // earlier in the chain end the pass and reach the logger below.
                return RadApkDownloader.getInstance().startDownload(downloadTaskState.getTask(), DownloadHelper.buildDownloadArgs(false)).onErrorResumeNext(Observable.empty());
            }

            @Override
            public Observable<Integer> call(DownloadTaskState<DownloadInfo> downloadTaskState) {
                return startWaitingTask(downloadTaskState);
            }
        }).subscribe(new Action1<Integer>() {
            public void handleResumeResult(Integer num) {
                LogUploader.debug("rad-down-manage", "startWaitingForWifiTask done for one task. ret = " + num);
            }

            @Override
            public void call(Integer num) {
                handleResumeResult(num);
            }
        }, new Action1<Throwable>() {
            public void handleResumeError(Throwable th) {
                LogUploader.error("rad-down-manage", "startWaitingForWifiTask failed.", th);
            }

            @Override
            public void call(Throwable th) {
                handleResumeError(th);
            }
        });
    }

    /**
     * Restarts each recorded task allowed locally and drops it from tasks once startDownload emits
     * a result. A failed or empty start leaves the task recorded for the next wifi change, and
     * recorded tasks with a non-zero strategy are not removed here.
     */
    private void removeIdleTasks() {
        // Removing entries from the ConcurrentHashMap while its values are being iterated does not
        // throw, because the iterator is weakly consistent.
        Observable.from(this.tasks.values()).filter(new Func1<DownloadInfo, Boolean>() {
            public Boolean isAllowed(DownloadInfo downloadInfo) {
                return Boolean.valueOf(DownloadTaskManager.this.isDownloadAllowedLocally(downloadInfo));
            }

            @Override
            public Boolean call(DownloadInfo downloadInfo) {
                return isAllowed(downloadInfo);
            }
        }).flatMap(new Func1<DownloadInfo, Observable<DownloadInfo>>() {
            public Observable<DownloadInfo> toRemovable(final DownloadInfo downloadInfo) {
                return RadApkDownloader.getInstance().startDownload(downloadInfo, DownloadHelper.buildDownloadArgs(false)).map(new Func1<Integer, DownloadInfo>() {
                    public DownloadInfo mapToInfo(Integer num) {
                        return downloadInfo;
                    }

                    @Override
                    public DownloadInfo call(Integer num) {
                        return mapToInfo(num);
                    }
                }).onErrorResumeNext(Observable.empty());
            }

            @Override
            public Observable<DownloadInfo> call(DownloadInfo downloadInfo) {
                return toRemovable(downloadInfo);
            }
        }).subscribe(new Action1<DownloadInfo>() {
            public void removeFromTasks(DownloadInfo downloadInfo) {
                DownloadTaskManager.this.tasks.remove(downloadInfo.getId());
            }

            @Override
            public void call(DownloadInfo downloadInfo) {
                removeFromTasks(downloadInfo);
            }
        }, new Action1<Throwable>() {
            // Errors that reach this handler are dropped without logging.
            public void ignoreError(Throwable th) {
            }

            @Override
            public void call(Throwable th) {
                ignoreError(th);
            }
        });
    }

    /**
     * Picks stored tasks allowed locally whose handleAutoOpen state has mState 2 and restarts each
     * through startDownloadTask unless the device is on wifi. Restarted tasks are recorded so that
     * removeIdleTasks can start them again when wifi returns.
     */
    private void restoreDownloadingTasks() {
        RadApkDownloader.getInstance().getAllTasks().flatMap(new Func1<Map<String, DownloadInfo>, Observable<DownloadInfo>>() {
            public Observable<DownloadInfo> toValues(Map<String, DownloadInfo> map) {
                // A null map from getAllTasks becomes an empty stream instead of an error.
                return map != null ? Observable.from(map.values()) : Observable.empty();
            }

            @Override
            public Observable<DownloadInfo> call(Map<String, DownloadInfo> map) {
                return toValues(map);
            }
        }).filter(new Func1<DownloadInfo, Boolean>() {
            public Boolean isAllowed(DownloadInfo downloadInfo) {
                return Boolean.valueOf(DownloadTaskManager.this.isDownloadAllowedLocally(downloadInfo));
            }

            @Override
            public Boolean call(DownloadInfo downloadInfo) {
                return isAllowed(downloadInfo);
            }
        }).flatMap(new Func1<DownloadInfo, Observable<DownloadTaskState<DownloadInfo>>>() {
            public Observable<DownloadTaskState<DownloadInfo>> toTaskState(DownloadInfo downloadInfo) {
                // Errors are swallowed per task here, unlike in checkUndoneJobs, so one failing
                // query does not end the pass.
                return RadApkDownloader.getInstance().handleAutoOpen(downloadInfo).onErrorResumeNext(Observable.empty());
            }

            @Override
            public Observable<DownloadTaskState<DownloadInfo>> call(DownloadInfo downloadInfo) {
                return toTaskState(downloadInfo);
            }
        }).filter(new Func1<DownloadTaskState<DownloadInfo>, Boolean>() {
            public Boolean hasRunningTask(DownloadTaskState<DownloadInfo> downloadTaskState) {
                return Boolean.valueOf(downloadTaskState != null && downloadTaskState.getTaskInfo() != null && downloadTaskState.getTask() != null && downloadTaskState.getTaskInfo().mState == 2);
            }

            @Override
            public Boolean call(DownloadTaskState<DownloadInfo> downloadTaskState) {
                return hasRunningTask(downloadTaskState);
            }
        }).flatMap(new Func1<DownloadTaskState<DownloadInfo>, Observable<DownloadInfo>>() {
            public Observable<DownloadInfo> resumeTask(final DownloadTaskState<DownloadInfo> downloadTaskState) {
                // Nothing is recorded while NetworkState reports wifi. With no connection or on
                // mobile data startDownloadTask is called and the task recorded.
                if (NetworkState.isWifi()) {
                    return Observable.empty();
                }
                return RadApkDownloader.getInstance().startDownloadTask(downloadTaskState.getTask(), DownloadHelper.buildDownloadArgs(false)).map(new Func1<Integer, DownloadInfo>() {
                    public DownloadInfo mapToTask(Integer num) {
                        return downloadTaskState.getTask();
                    }

                    @Override
                    public DownloadInfo call(Integer num) {
                        return mapToTask(num);
                    }
                }).onErrorResumeNext(Observable.empty());
            }

            @Override
            public Observable<DownloadInfo> call(DownloadTaskState<DownloadInfo> downloadTaskState) {
                return resumeTask(downloadTaskState);
            }
        }).subscribe(new Action1<DownloadInfo>() {
            public void restoreTask(DownloadInfo downloadInfo) {
                // Each restarted task is reported with (1, 2), while continueTask reports (1, 3).
                InstallReporter.reportDownloadResult(downloadInfo, 1, 2, false);
                // putIfAbsent keeps the first record for an id, so a task restored twice before
                // wifi returns stays a single entry.
                DownloadTaskManager.this.tasks.putIfAbsent(downloadInfo.getId(), downloadInfo);
            }

            @Override
            public void call(DownloadInfo downloadInfo) {
                restoreTask(downloadInfo);
            }
        }, new Action1<Throwable>() {
            // Errors that reach this handler, such as a getAllTasks failure, are dropped without
            // logging.
            public void ignoreError(Throwable th) {
            }

            @Override
            public void call(Throwable th) {
                ignoreError(th);
            }
        });
    }
}
