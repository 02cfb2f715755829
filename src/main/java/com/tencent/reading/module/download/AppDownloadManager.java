/*
 * Wraps a persistent ItemStore around the SDK-backed download manager. Start, cancel and state
 * queries write task records to the store around the base SDK calls, and each public operation is
 * subscribed on its own named scheduler. The store also backs the resolvers that map tasks to SDK
 * keys and look tasks up by id or package. SDK failure callbacks are counted on the task, and the
 * third one triggers a cancel. A receiver registered in the constructor turns install broadcasts
 * into an event-bus post and a scanPackage call, which subclasses fill in.
 */
package com.tencent.reading.module.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.download.store.ItemStore;
import com.tencent.reading.module.rad.report.events.InstallReporter;
import com.tencent.thinker.framework.base.event.AppEventBus;
import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class AppDownloadManager<T extends DownloadTask> extends BaseDownloadManager<T> {

    /**
     * Supplies persistence and backs all three resolvers below, so SDK callbacks and lookups
     * depend on it.
     */
    protected final ItemStore<T> repository;
    /**
     * Registered at construction with a filter for both package add and remove, though only the
     * add action is handled.
     */
    protected PackageAddedReceiver receiver;

    public AppDownloadManager(String clientName, ItemStore<T> repository) {
        super(clientName);
        this.repository = repository;
        receiver = new PackageAddedReceiver();
        // Each instance registers its own receiver, so creating several managers registers several
        // receivers.
        registerPackageReceiver(receiver);
    }

    @Override
    public Observable<Integer> start(final T task, final Bundle taskParams) {
        // A task whose add time is 0 or less has not been stored yet, so the store is asked to
        // insert rather than update. A null task is passed on with isNew false and then fails
        // validation in the base start.
        boolean isNew = task != null && task.getTaskAddTime() <= 0;
        // The record is written before the SDK call, so the base start runs only after updateItem
        // emits, once per emitted value.
        return repository.updateItem(task, isNew).flatMap(new Func1<Boolean, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Boolean aBoolean) {
                return AppDownloadManager.super.start(task, taskParams);
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Integer>>() {
            @Override
            public Observable<? extends Integer> call(final Throwable e) {
                LogUploader.debug("" + getLogTag(), "error when start. remove task." + task);
                return AppDownloadManager.this.repository.saveItem(task).flatMap(new Func1<T, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(T task) {
                        return Observable.error(e);
                    }
                });
            }
        }).subscribeOn(SchedulerFactory.createScheduler(String.format("%s-download-start", getLogTag())));
    }

    @Override
    public Observable<Integer> pause(final T task, final Bundle reportParams) {
        return super.pause(task, reportParams).subscribeOn(SchedulerFactory.createScheduler(String.format("%s-download-pause", getLogTag())));
    }

    @Override
    public Observable<Integer> cancel(final T task) {
        // After the SDK cancel succeeds, the task is saved to the store and the base result code
        // (0) is passed through unchanged.
        return super.cancel(task).flatMap(new Func1<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(final Integer ret) {
                return repository.saveItem(task).map(new Func1<T, Integer>() {
                    @Override
                    public Integer call(T task) {
                        return ret;
                    }
                });
            }
        }).subscribeOn(SchedulerFactory.createScheduler(String.format("%s-download-cancel", getLogTag())));
    }

    @Override
    public Observable<DownloadTaskState<T>> getDownloadState(final T task) {
        // When the SDK reports info for a task that is not tracked and the store does not hold it,
        // the task is inserted into the store. The SDK state is emitted unchanged either way.
        return super.getDownloadState(task).flatMap(new Func1<DownloadTaskState<T>, Observable<DownloadTaskState<T>>>() {
            @Override
            public Observable<DownloadTaskState<T>> call(final DownloadTaskState<T> state) {
                TMAssistantDownloadTaskInfo taskInfo = state != null ? state.getTaskInfo() : null;
                // No SDK info means nothing to register. This happens for an invalid task (null
                // state) or a tracked task, for which the base returns partial state.
                if (task == null || taskInfo == null) {
                    return Observable.just(state);
                }

                if (! shouldCheckState()) {
                    return Observable.just(state);
                }

                // A task that is being cancelled or is pending is left alone and its state passed
                // through.
                if (isTaskTracked(task.getId())) {
                    return Observable.just(state);
                }

                return repository.loadAll().flatMap(new Func1<Map<String, T>, Observable<DownloadTaskState<T>>>() {
                    @Override
                    public Observable<DownloadTaskState<T>> call(Map<String, T> infos) {
                        String id = task.getId();
                        boolean exists = infos.containsKey(id);
                        LogUploader.debug("" + getLogTag(), "getDownloadState - exists: " + exists + ". " + task);
                        if (! exists) {
                            // Tracking is checked again because loadAll is asynchronous and a
                            // cancel may have begun meanwhile. The original state is emitted after
                            // the insert finishes.
                            if (! isTaskTracked(id)) {
                                return repository.updateItem(task, true).map(new Func1<Boolean, DownloadTaskState<T>>() {
                                    @Override
                                    public DownloadTaskState<T> call(Boolean aBoolean) {
                                        return state;
                                    }
                                });
                            }
                        }
                        return Observable.just(state);
                    }
                });
            }
        }).subscribeOn(SchedulerFactory.createBackgroundScheduler(String.format("%s-check-download-state", getLogTag())));
    }

    @Override
    public Observable<Integer> delete(T task) {
        return super.delete(task).subscribeOn(SchedulerFactory.createScheduler(String.format("%s-delete", getLogTag())));
    }

    @Override
    protected Func1<T, String> urlResolver() {
        return new Func1<T, String>() {
            @Override
            public String call(T task) {
                // The store's key is what the SDK knows the task by. An empty key makes
                // resolveDownloadUrl fall back to the download URL.
                return repository.keyOf(task);
            }
        };
    }

    @Override
    protected Func1<String, T> taskByIdResolver() {
        return new Func1<String, T>() {
            @Override
            public T call(String s) {
                // Lookups by id go through createItem, so findTaskById returns whatever the store
                // builds for that id.
                return repository.createItem(s);
            }
        };
    }

    @Override
    protected Func1<String, T> taskByUrlResolver() {
        return new Func1<String, T>() {
            @Override
            public T call(String s) {
                // findTaskByPackage passes a package name through here to the store's getItem.
                return repository.getItem(s);
            }
        };
    }

    @Override
    protected void onStartResult(T task, int resultCode) {
        super.onStartResult(task, resultCode);
    }

    @Override
    protected void onTaskCanceled(T task) {
        super.onTaskCanceled(task);
    }

    @Override
    protected void onTaskPaused(T task, Bundle reportParams) {
        super.onTaskPaused(task, reportParams);
    }

    @Override
    public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient tmAssistantDownloadClient, String s, long l, long l1) {

    }

    @Override
    public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient tmAssistantDownloadClient,
                                              String s,
                                              int state,
                                              int i1,
                                              String s1) {

        // The key the SDK reports is resolved through findTaskById, which means through the
        // store's createItem.
        final T task = findTaskById(s);
        // State 5 is counted as a failure on the task object itself; other states are ignored
        // here.
        if (state == 5 && task != null) {
            task.setFailedTimes(task.getFailedTimes() + 1);
            LogUploader.debug("" + getLogTag(), "task failed. times: " + task.getFailedTimes() + task);
            final int failedTimes = task.getFailedTimes();
            // At the third failure the task is cancelled through this class's cancel, which also
            // saves it. For example, counts 1 and 2 only log, while count 3 cancels. The counter
            // resets to 0 only after the cancel succeeds, so a failed cancel leaves it at 3 or
            // more and the next failure tries again.
            if (failedTimes >= 3) {
                cancel(task).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        task.setFailedTimes(0);
                        LogUploader.debug("" + getLogTag(), "success removed task. failedTimes: " + failedTimes + ". " + task);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUploader.error("" + getLogTag(), "error when removing task. failedTimes: " + failedTimes + ". " + task, throwable);
                    }
                });
            }
        }
    }

    @Override
    public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient tmAssistantDownloadClient) {

    }

    /**
     * Reads only the store and does not query the SDK.
     */
    public Observable<Map<String, T>> getAllTasks() {
        return repository.loadAll();
    }

    private class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string arrives as a URI such as "package:com.example.app", and removing the
            // "package:" prefix leaves "com.example.app".
            String packageName = "";
            String data = intent.getDataString();
            // PACKAGE_REMOVED also passes the filter, but it falls through here with no action.
            if (intent.getAction() != null && intent.getAction().equals(("android.intent.action.PACKAGE_ADDED"))) {
                packageName = data;
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                packageName = packageName.replace("package:", "");
                // The bus post happens before and independently of scanPackage, so listeners hear
                // about every install even when no task matches.
                AppEventBus.getInstance().post(new InstallReporter.PackageBroadcast(packageName));
                scanPackage(packageName, new Action1<T>() {
                    @Override
                    public void call(T t) {
                        onPackageAdded(t);
                    }
                }, "");
            }
        }
    }

    /**
     * Hook for subclasses, reached only through the callback that a scanPackage override invokes.
     */
    protected void onPackageAdded(T application) {

    }

    /**
     * Empty here, so unless a subclass overrides it, the receiver's callback and onPackageAdded do
     * not run.
     */
    public void scanPackage(String pkg, Action1<T> callback, String lastCallerPageId) {
    }
}
