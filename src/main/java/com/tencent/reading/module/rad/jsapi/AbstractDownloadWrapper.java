/*
 * Shared base for the JavaScript download bridge. It keeps per-task maps of save paths and package
 * names, and reports download and package changes to a DownloadStateListener. On construction it
 * subscribes to DownloadTaskBase and UrlPair events on the app EventBus, with both subscriptions
 * bound to the activity's DESTROY event. It also registers a broadcast receiver for package
 * installs and removals. Subclasses supply the download manager and the task parser, and the base
 * wraps start, pause and state queries on that manager. The receiver is removed only by
 * unregister(), not by the lifecycle binding.
 */
package com.tencent.reading.module.rad.jsapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.download.AppDownloadManager;
import com.tencent.reading.module.download.DownloadTask;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.module.download.event.DownloadTaskBase;
import com.tencent.reading.module.download.event.UrlPair;
import com.tencent.reading.module.download.util.DownloadHelper;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;
import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 抽象出的公用download jsapi逻辑，方便子类扩展，实现通用和复用的功能。
 */

public abstract class AbstractDownloadWrapper<T extends DownloadTask> implements Action1<DownloadTaskBase>{

    /**
     * Host activity. It supplies the lifecycle binding for every Rx subscription here and is the
     * context the package receiver is registered on.
     */
    protected LifeCycleBaseFragmentActivity activity;
    /**
     * Receiver of all state callbacks. It may be null, and each call site checks for that before
     * calling it.
     */
    protected DownloadStateListener listener;
    // 记录taskId和savePath之间的映射关系
    protected ConcurrentHashMap<String, String> downloadPaths = new ConcurrentHashMap<>();
    // 记录taskId和包名的关系
    protected ConcurrentHashMap<String, String> packageNames = new ConcurrentHashMap<>();
    /**
     * Kept so that unregister() can remove the same receiver instance that was registered.
     */
    private BroadcastReceiver receiver;

    public AbstractDownloadWrapper(LifeCycleBaseFragmentActivity activity, DownloadStateListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The activity must be assigned before this line because bindUntilEvent is called on it.
        // Each DownloadTaskBase event goes to call(), which forwards it to onEvent(), so
        // subclasses react by overriding onEvent.
        EventBus.getInstance().observe(DownloadTaskBase.class)
                .compose(this.activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this);
        // Both setup steps depend on the activity and listener fields assigned above.
        subscribeDownloadEvents();
        registerPackageReceiver();
    }

    private void subscribeDownloadEvents() {
        //订阅下载失败事件
        EventBus.getInstance().observe(UrlPair.class)
                .compose(this.activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<UrlPair>() {
                    @Override
                    public void call(UrlPair urlPair) {
                        if (listener != null) {
                            // Only the event's taskId is used; the listener gets status 5 with
                            // both lengths zero.
                            listener.downloadStateChanged(urlPair.taskId, 5, 0, 0);
                        }
                    }
                });
    }

    /**
     * 记录target包名的变化，在target安装后，删除相应的下载缓存
     */
    private void registerPackageReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent in) {
                // The data string of a package broadcast looks like "package:com.example.app".
                // Splitting on ":" gives ["package", "com.example.app"], so parts[1] is the
                // package name. A string with no colon yields one part and the broadcast is
                // ignored.
                String[] parts = in.getDataString().split(":");
                if (parts.length > 1) {
                    String packageName = parts[1];
                    if (in.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                        if (listener != null) {
                            // The listener is keyed by package name here, not by task id, with
                            // status 7.
                            listener.downloadStateChanged(packageName, 7, 0, 0);
                        }
                        // 遍历存储的downloadId，查询到该应用的安装应该有对应的包名，删除该文件。
                        for (Map.Entry<String, String> entry : packageNames.entrySet()) {
                            // packageNames maps task id to package, so every task id recorded for
                            // this package is checked. Its file is deleted only if downloadPaths
                            // also holds a non-empty path for that same id.
                            if (packageName.equals(entry.getValue())) {
                                String savePath = downloadPaths.get(entry.getKey());
                                if (!StringUtils.isEmpty(savePath)) {
                                    FileUtils.deleteFile(savePath);
                                }
                            }
                        }

                    } else if (in.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                        if (listener != null) {
                            // A removal only notifies the listener with status 6; no files or map
                            // entries are touched.
                            listener.downloadStateChanged(packageName, 6, 0, 0);
                        }
                    }
                }

            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry package: URIs, so the filter needs this data scheme to match
        // them.
        filter.addDataScheme("package");
        activity.registerReceiver(receiver, filter);

    }

    /**
     * 获取下载安装程序的绝对下载路径
     * @param task
     */
    protected void recordSavePath(final T task) {
        // The state is fetched asynchronously and handled on the main thread. The task's save path
        // is stored under its id and replaces any earlier path. Nothing is stored when the state
        // or its task info is null, and errors are only logged.
        getTaskManager().getDownloadState(task)
                .compose(this.activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DownloadTaskState<T>>() {
                    @Override
                    public void call(DownloadTaskState<T> state) {
                        if (downloadPaths != null && state != null) {
                            TMAssistantDownloadTaskInfo info = state.getTaskInfo();
                            if (info != null) {
                                downloadPaths.put(task.getId(), info.mSavePath);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUploader.error(getLogTag(), "error when getDownloadPath", throwable);
                    }
                });
    }

    /**
     * Manager that every start, pause and state query in this class goes through.
     */
    abstract AppDownloadManager<T> getTaskManager();

    /**
     * Turns the string passed from the page into a task. pauseDownload treats a null result as "do
     * nothing".
     */
    abstract T parseTask(String taskInfo);

    /**
     * 制作一个queryDownloadTaskState的包装
     * @param packageName
     * @param url
     * @param versionCode
     * @param task
     * @return
     */
    public Observable<DownloadTaskState<T>> queryDownloadTask(String packageName, String url, String versionCode, final T task) {

        // A result of 771 or 773 skips the manager and returns a locally built state. Any other
        // result returns the manager's own state observable.
        int checkStatus = DownloadUtil.checkDownloadState("", packageName, versionCode);
        if (checkStatus == 771 || checkStatus == 773) {

            return Observable.fromCallable(new Callable<DownloadTaskState<T>>() {
                @Override
                public DownloadTaskState<T> call() throws Exception {
                    // This runs lazily when the observable is subscribed, so packageNames is read
                    // at that moment. A task id that was never put into packageNames yields null
                    // in that position.
                    return DownloadTaskState.of(new TMAssistantDownloadTaskInfo(packageNames.get(task.getId()), "", 7, 0, 0, ""), task);
                }
            });
        } else {
            return getTaskManager().getDownloadState(task);
        }

    }

    protected void startDownload(T task) {
        // The result is only logged; the listener is not told here. Later state changes reach it
        // through the EventBus events handled in onEvent.
        getTaskManager().start(task,
                DownloadHelper.buildDownloadArgs(true, true, true))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        LogUploader.info(getLogTag(), "start download success. ret = " + integer);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUploader.error(getLogTag(), "error when start download.", throwable);
                    }
                });
    }

    public void pauseDownload(String data) {
        // Unparseable input that yields no task makes this method a no-op.
        T task = parseTask(data);
        if (task != null) {
            getTaskManager().pause(task,
                    DownloadHelper.buildDownloadArgs(true, true, true))
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            LogUploader.info(getLogTag(), "pause download success. ret = " + integer);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUploader.error(getLogTag(), "error when pause download.", throwable);
                        }
                    });
        }
    }

    /**
     * Default hook that ignores every event; subclasses override it to turn download events into
     * listener calls.
     */
    public void onEvent(DownloadTaskBase event) {
    }

    /**
     * 用来监听RadTaskInfo相关信息的通知
     */
    public interface DownloadStateListener {

        /**
         * 通知js层下载信息变化
         * @param pkgInfo
         * @param downloadStatus
         */
        void downloadStateChanged(String pkgInfo, int downloadStatus, long length, long total);

        /**
         * query接口调用后，返回结果给js层
         * @param infoList
         * @param callbackId
         */
        void downloadStateChanged(String infoList, String callbackId);
    }

    @Override
    public void call(DownloadTaskBase downloadTaskBase) {
        // Entry point for the EventBus subscription made in the constructor.
        onEvent(downloadTaskBase);
    }

    public void unregister() {
        // Only the broadcast receiver is released here. The EventBus subscriptions end on their
        // own when the activity reaches DESTROY.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    protected String getLogTag() {
        // Subclasses override this so their log lines can be told apart.
        return "js-download-wrapper";
    }
}
