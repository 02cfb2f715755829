/*
 * Wraps a named download SDK client in RxJava operations. Start, pause, cancel, state query and
 * delete each return a deferred Observable that validates the task on subscription, calls the
 * client synchronously and then fires an overridable hook. Tasks are addressed in the SDK by the
 * key from resolveDownloadUrl, and subclasses supply the resolvers that map tasks to keys and ids
 * or package names back to tasks. While a cancel is subscribed, its task sits in runningTasks, and
 * getDownloadState answers tracked tasks with partial state instead of querying the client.
 * Threading is left to the subscriber.
 */
package com.tencent.reading.module.download;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.module.download.util.DownloadHelper;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.log.LogUploader;
import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantbase.common.download.ITMAssistantDownloadClientListener;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadConst;
import com.tencent.tmdownloader.TMAssistantDownloadManager;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 集成TMDownloadSDK的下载器基类。
 * 不负责数据的持久化
 */
public abstract class BaseDownloadManager<T extends DownloadTask> implements ITMAssistantDownloadClientListener {

    /**
     * Obtained once by client name, and every SDK call goes through it.
     */
    private final TMAssistantDownloadClient downloadClient;
    /**
     * Filled by trackTask, keyed by task id, while a cancel subscription is active.
     */
    protected ConcurrentHashMap<String, T> runningTasks;
    /**
     * Protected so subclasses can fill it; isTaskTracked consults it alongside runningTasks.
     */
    protected ConcurrentHashMap<String, T> pendingTasks;
    /**
     * Shared parameters, filled once in the constructor and sent with the startDownloadTask call.
     */
    private Bundle taskParams;


    public BaseDownloadManager(String clientName) {
        // The client name selects the SDK client instance, so an empty name is rejected at once.
        if (TextUtils.isEmpty(clientName)) {
            throw new IllegalArgumentException("clientName should not be empty.");
        }
        taskParams = new Bundle();
        taskParams.putString(TMAssistantDownloadConst.PARAM_CHANNELID, DisplayUtils.getChannelId());
        taskParams.putString(TMAssistantDownloadConst.PARAM_TASK_VERSION, String.valueOf(DeviceIdentity.getVersionCode()));
        taskParams.putString(TMAssistantDownloadConst.PARAM_TASK_VERSION_NAME, DeviceIdentity.getVersionName());
        // The listener is registered only when the SDK returns a client.
        downloadClient = TMAssistantDownloadManager.getInstance(AppGlobals.getApplication()).getDownloadSDKClient(clientName);
        if (downloadClient != null) {
            downloadClient.registerDownloadTaskListener(this);
        }
        runningTasks = new ConcurrentHashMap<>();
        pendingTasks = new ConcurrentHashMap<>();
    }

    /**
     * 下载/继续下载
     */
    public Observable<Integer> start(final T task,
                                     final Bundle taskParams) {

        // defer re-reads the remote switch and revalidates the task on each subscription, not when
        // start is called.
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                // When the remote switch is off, start fails with an error before the client is
                // touched.
                if (! RemoteConfigHelper.getInstance().getRemoteConfig().getEnableTMAssistantSdk()) {
                    return Observable.error(new Throwable("Download SDK disabled."));
                }
                if (isValidTask(task)) {
                    return Observable.fromCallable(new Callable<Integer>() {
                        @Override
                        public Integer call() throws Exception {
                            // -1 is reported when the task should not start on add. If
                            // startOnAdded() is false, the client is skipped and onStartResult
                            // still receives -1.
                            int retCode = -1;
                            if (task.startOnAdded()) {
                                retCode = downloadClient.startDownloadTask(
                                        resolveDownloadUrl(task),
                                        "application/vnd.android.package-archive",
                                        BaseDownloadManager.this.taskParams
                                );
                            }
                            // The hook runs on the subscribing thread, with either the client's
                            // return code or -1.
                            onStartResult(task, retCode);
                            LogUploader.debug("" + getLogTag(), String.format(Locale.CHINA, "%s-start, retCode = %d", getLogTag(), retCode));
                            return retCode;
                        }
                    });
                } else {
                    return Observable.error(new Throwable("Invalid taskInfo when start."));
                }
            }
        });
    }

    /**
     * 取消下载任务
     */
    public Observable<Integer> cancel(final T task) {

        // Tracking wraps the whole deferred call, so the task stays in runningTasks from
        // subscription until completion or error.
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                if (isValidTask(task)) {
                    return Observable.fromCallable(new Callable<Integer>() {
                        @Override
                        public Integer call() throws Exception {
                            downloadClient.cancelDownloadTask(
                                    resolveDownloadUrl(task)
                            );
                            // Reached only after cancelDownloadTask returns without throwing, and
                            // the emitted code is then 0.
                            onTaskCanceled(task);
                            return 0;
                        }
                    });
                } else {
                    return Observable.error(new Throwable("Invalid taskInfo when cancel."));
                }
            }
        }).compose(this.<Integer>trackTask(task, runningTasks));
    }

    /**
     * 订阅期间将任务记录在taskList中，结束后移除
     */
    private <R> Observable.Transformer<R, R> trackTask(final T task,
                                                     final ConcurrentHashMap<String, T> taskList) {
        return new Observable.Transformer<R, R>() {
            @Override
            public Observable<R> call(Observable<R> observable) {
                // putIfAbsent keeps the first instance when the same id is cancelled twice at
                // once, and whichever cancel terminates first removes the shared entry.
                return observable.doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isValidTask(task)) {
                            taskList.putIfAbsent(task.getId(), task);
                        }
                    }
                }).doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (isValidTask(task)) {
                            taskList.remove(task.getId());
                        }
                    }
                });
            }
        };
    }

    /**
     * 暂停
     */
    public Observable<Integer> pause(final T task, final Bundle reportParams) {

        // Unlike cancel, pause is not tracked, so state queries during a pause still reach the
        // client.
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                if (isValidTask(task)) {
                    return Observable.fromCallable(new Callable<Integer>() {
                        @Override
                        public Integer call() throws Exception {
                            downloadClient.pauseDownloadTask(
                                    resolveDownloadUrl(task)
                            );
                            // Fires only from this method, not for pauses the SDK reports, and
                            // carries reportParams through.
                            onTaskPaused(task, reportParams);
                            return 0;
                        }
                    });
                } else {
                    return Observable.error(new Throwable("Invalid taskInfo when pause."));
                }
            }
        });
    }

    /**
     * getDownloadState uses this to skip the client query for an id held in either map.
     */
    protected boolean isTaskTracked(String id) {
        return runningTasks.containsKey(id) || pendingTasks.containsKey(id);
    }

    /**
     * 查询任务信息，包括状态、进度、大小等等
     */
    public Observable<DownloadTaskState<T>> getDownloadState(final T task) {
        return Observable.defer(new Func0<Observable<DownloadTaskState<T>>>() {
            @Override
            public Observable<DownloadTaskState<T>> call() {
                if (isValidTask(task)) {
                    // 如果该任务存在于：立即开始的任务列表 or 等待中的任务列表，即时不调用查询接口，也可以返回部分信息
                    if (isTaskTracked(task.getId())) {
                        // Partial state: the task paired with null SDK info.
                        return Observable.just(DownloadTaskState.of(null, task));
                    } else {
                        return Observable.fromCallable(new Callable<DownloadTaskState<T>>() {
                            @Override
                            public DownloadTaskState<T> call() throws Exception {
                                TMAssistantDownloadTaskInfo taskInfo = null;
                                // 避免冲突，再检查一次是否存在。该方法不做切换线程处理
                                if (! isTaskTracked(task.getId())) {
                                    taskInfo = downloadClient.getDownloadTaskState(resolveDownloadUrl(task));
                                }
                                return DownloadTaskState.of(taskInfo, task);
                            }
                        });
                    }
                } else {
                    // An invalid task emits a null state rather than an error, so subscribers must
                    // handle null.
                    return Observable.just(null);
                }
            }
         });
    }

    /**
     * Default true. AppDownloadManager.getDownloadState skips its store check when this returns
     * false.
     */
    protected boolean shouldCheckState() {
        return true;
    }

    /**
     * 验证参数对象是否有效
     */
    protected boolean isValidTask(final T task) {
        // The id and the download URL must both be non-empty; otherwise start, pause and cancel
        // fail with an error.
        return task != null &&
                !TextUtils.isEmpty(task.getId()) &&
                !TextUtils.isEmpty(task.getDownloadUrl());
    }

    /**
     * The resolver's value wins, and a missing resolver or an empty value falls back to the
     * download URL. For example, if the resolver returns "", task.getDownloadUrl() is the key.
     */
    public String resolveDownloadUrl(T task) {
        Func1<T, String> resolver = urlResolver();
        String id = resolver != null ? resolver.call(task) : "";
        if (TextUtils.isEmpty(id)) {
            id = task.getDownloadUrl();
        }
        return id;
    }

    public T findTaskById(String id) {
        Func1<String, T> resolver = taskByIdResolver();
        // Returns null when the subclass supplies no resolver.
        return resolver != null ? resolver.call(id) : null;
    }

    public String getTaskIdByUrl(String url) {
        Func1<String, T> resolver = taskByIdResolver();
        DownloadTask task = resolver != null ? resolver.call(url) : null;
        // Returns "" when nothing resolves.
        return task != null ? task.getId() : "";
    }

    public T findTaskByPackage(String packageName) {
        Func1<String, T> resolver = taskByUrlResolver();
        // The package name is handed to the subclass's taskByUrlResolver.
        return resolver != null ? resolver.call(packageName) : null;
    }

    public Observable<Integer> delete(final T task) {
        return getDownloadState(task).flatMap(new Func1<DownloadTaskState<T>, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(DownloadTaskState<T> state) {
                // Prefers the task carried in the state and falls back to the argument when the
                // state or its task is null.
                final DownloadTask taskToDelete = state != null && state.getTask() != null ? state.getTask() : task;
                // SDK info is kept only together with a state task, so a null state hands
                // deleteDownloadFiles a null.
                final TMAssistantDownloadTaskInfo taskInfo = state != null && state.getTask() != null ? state.getTaskInfo() : null;
                // cancel and getDownloadState dispatch to subclass overrides, so their store
                // writes apply here too. Files are deleted after the cancel completes or fails.
                return cancel((T) taskToDelete).doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        DownloadHelper.deleteDownloadFiles(taskInfo);
                    }
                });
            }
        });
    }

    /**
     * 监听应用安装成功/卸载
     */
    protected void registerPackageReceiver(BroadcastReceiver receiver) {
        // Package broadcasts carry a package: data URI, so the filter needs that data scheme to
        // match both actions.
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_PACKAGE_ADDED);
        f.addAction(Intent.ACTION_PACKAGE_REMOVED);
        f.addDataScheme("package");
        // Registered on the application context, so the receiver is not tied to any activity.
        AppGlobals.getApplication().registerReceiver(receiver, f);
    }

    protected abstract String getLogTag();

    /**
     * 在start的结果回调
     */
    protected void onStartResult(T task, int resultCode) {
    }

    /**
     * 调用cancel后，完成取消动作之后
     */
    protected void onTaskCanceled(T task) {
    }

    /**
     * 任务暂停后。只在调用pause()方法时触发
     * @param reportParams 暂停动作透传的额外参数
     */
    protected void onTaskPaused(T task, Bundle reportParams) {
    }

    /**
     * 任务到TMDownloadSDK中定位任务所用链接的映射。为空时使用下载链接。
     */
    protected abstract Func1<T, String> urlResolver();

    /**
     * 通过唯一ID找到
     */
    protected abstract Func1<String, T> taskByIdResolver();

    /**
     * 通过url找到
     */
    protected abstract Func1<String, T> taskByUrlResolver();
}
