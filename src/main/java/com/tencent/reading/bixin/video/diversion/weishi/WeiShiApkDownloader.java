/*
 * Specializes the generic app download manager for WeVideoConfig tasks. It reports install and
 * download milestones, forwards download SDK callbacks to the event bus for the card views, and
 * starts the APK installer when the SDK reports state 4. When a package is scanned after install,
 * it removes the stored task that matches that package. Callers share one instance through
 * getInstance. An SDK callback runs the base handling first, then posts the event, then for state
 * 4 loads the repository to find the save path and installs from it.
 */
package com.tencent.reading.bixin.video.diversion.weishi;

import android.text.TextUtils;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.download.AppDownloadManager;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.framework.base.download.filedownload.util.FileDownloadUtil;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class WeiShiApkDownloader extends AppDownloadManager<WeVideoConfig> {

    /**
     * The tag and a WeishiDownloadManager go to the base class; the shared instance is built with
     * the tag "kb_weishi".
     */
    public WeiShiApkDownloader(String tag) {
        super(tag, new WeishiDownloadManager());
    }

    /**
     * Holder idiom: the instance is created when SingletonHolder is first loaded by this call, and
     * JVM class initialization makes that creation happen once even across threads.
     */
    public static WeiShiApkDownloader getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        private static final WeiShiApkDownloader instance = new WeiShiApkDownloader("kb_weishi");
    }

    @Override
    protected String getLogTag() {
        // Same string as the tag the shared instance is constructed with.
        return "kb_weishi";
    }

    @Override
    protected void onPackageAdded(WeVideoConfig param) {
        if (param != null) {
            WeiShiReport.reportClickStatus(Application.getInstance(), "install_complete");
        }
    }

    @Override
    public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient client, String taskId, final int state, int errorCode, String msg) {
        // Base handling runs before the event is posted, so subscribers receive the event only
        // after super returns.
        super.OnDownloadSDKTaskStateChanged(client, taskId, state, errorCode, msg);
        // The SDK task id is treated as the download URL and mapped back to the config id, so the
        // posted event carries both.
        String id = getTaskIdByUrl(taskId);
        // WeiShiDiversionView listens for this on the event bus and, when its config id equals the
        // event's taskId, converts the state with mapDownloadState.
        EventBus.getInstance().post(new MentionMediaDownloadTaskWithParams(client, id, taskId, state, errorCode, msg) {
        });
        // Only SDK state 4 leads to the install path; every other state is just forwarded as an
        // event.
        if (state == 4) {
            handleDownloadFinished(taskId);
        }
    }

    @Override
    public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient client) {
        super.OnDwonloadSDKServiceInvalid(client);
        // Cards react to this event by resetting themselves to state 0.
        EventBus.getInstance().post(new MentionMediaDownloadTask(client));
    }

    @Override
    public void scanPackage(final String packageName, final Action1<WeVideoConfig> callback, String source) {
        LogUploader.debug("WeiShiApkDownloader",  "after installed. package: " + packageName);
        // The whole chain runs on a background scheduler: map resolves the stored config for the
        // package, flatMap hands it to callback and deletes its task, and the subscriber only logs
        // the Integer result. An empty task map or empty packageName yields null, which still
        // reaches callback and then emits -1 without deleting anything.
        getAllTasks()
                .subscribeOn(SchedulerFactory.createBackgroundScheduler("onInstallReceived"))
                .map(new Func1<Map<String, WeVideoConfig>, WeVideoConfig>() {
                    @Override
                    public WeVideoConfig call(Map<String, WeVideoConfig> tasks) {
                        return selectByPackage(tasks);
                    }

                    public WeVideoConfig selectByPackage(Map<String, WeVideoConfig> tasks) {
                        if (tasks == null || tasks.isEmpty() || TextUtils.isEmpty(packageName)) {
                            return null;
                        }
                        return findTaskByPackage(packageName);
                    }
                })
                .flatMap(new Func1<WeVideoConfig, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(WeVideoConfig value) {
                        return onConfigResolved(value);
                    }

                    public Observable<Integer> onConfigResolved(WeVideoConfig info) {
                        LogUploader.debug("WeiShiApkDownloader",  "after installed. info: " + info);
                        // callback runs on the background thread and receives null when no task
                        // matched.
                        if (callback != null) {
                            callback.call(info);
                        }
                        // Without an id there is no task to delete, so -1 is emitted as the
                        // result.
                        if (info == null || TextUtils.isEmpty(info.getId())) {
                            return Observable.just(-1);
                        }
                        return delete(info);
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        onInstallResult(integer);
                    }

                    private void onInstallResult(Integer ret) {
                        LogUploader.debug("WeiShiApkDownloader", "after installed success. ret = " + ret);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onInstallError(throwable);
                    }

                    void onInstallError(Throwable throwable) {
                        LogUploader.error("WeiShiApkDownloader", "after installed failed. ", throwable);
                    }
                });
    }

    /**
     * Finds the finished task's save path and starts the installer. If the repository has no entry
     * for the mapped id, a temporary config with that id and URL is built, so getDownloadState can
     * still be queried.
     */
    protected void handleDownloadFinished(final String url) {
        final String id = getTaskIdByUrl(url);
        repository.loadAll()
                .flatMap(new Func1<Map<String, WeVideoConfig>, Observable<DownloadTaskState<WeVideoConfig>>>() {
                    @Override
                    public Observable<DownloadTaskState<WeVideoConfig>> call(Map<String, WeVideoConfig> map) {
                        return resolveTaskState(map);
                    }

                    public Observable<DownloadTaskState<WeVideoConfig>> resolveTaskState(Map<String, WeVideoConfig> data) {
                        final WeVideoConfig config;
                        if (data != null && data.containsKey(id)) {
                            config = data.get(id);
                        } else {
                            config = new WeVideoConfig();
                            config.setId(id);
                            config.setDownloadUrl(url);
                        }
                        return getDownloadState(config);
                    }
                })
                .subscribe(new Action1<DownloadTaskState<WeVideoConfig>>() {
                    @Override
                    public void call(DownloadTaskState<WeVideoConfig> weVideoConfigDownloadTaskState) {
                        onDownloadStateReady(weVideoConfigDownloadTaskState);
                    }

                    private void onDownloadStateReady(DownloadTaskState<WeVideoConfig> downloadInfo) {
                        if (downloadInfo != null) {
                            // Uses the application context, so the install does not depend on any
                            // view.
                            FileDownloadUtil.installApk(AppGlobals.getApplication(), downloadInfo.getTaskInfo().mSavePath);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onDownloadStateError(throwable);
                    }

                    public void onDownloadStateError(Throwable throwable) {
                        LogUploader.error("WeiShiApkDownloader", "error when installApp after success.", throwable);
                    }
                });
        // Sent right after subscribing, whether or not the install step later fails.
        WeiShiReport.reportClickStatus(Application.getInstance(), "download_complete");
    }
}
