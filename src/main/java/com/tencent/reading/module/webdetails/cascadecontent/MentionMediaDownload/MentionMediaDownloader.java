/*
 * Runs mention-media downloads through the shared app download manager as one process-wide
 * instance, backed by a MentionMediaCache. Each SDK callback first runs the base handling, then
 * posts a mention-media event through the EventDispatcher so listeners see state, progress and
 * service loss. When a task reaches state 4, the downloaded APK is installed. When a package is
 * reported installed, the matching task is looked up and deleted.
 */
package com.tencent.reading.module.webdetails.cascadecontent.MentionMediaDownload;

import android.text.TextUtils;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.MentionMediaInfoModel;
import com.tencent.reading.module.download.AppDownloadManager;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.framework.base.download.filedownload.util.FileDownloadUtil;
import com.tencent.thinker.framework.base.event.EventDispatcher;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MentionMediaDownloader extends AppDownloadManager<MentionMediaInfoModel> {
    private MentionMediaDownloader(String str) {
        // Each instance builds its own cache, which starts reading stored tasks at once.
        super(str, new MentionMediaCache());
    }

    /**
     * Holder idiom: the instance, and with it the cache read, is created on the first getInstance
     * call, and class initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final MentionMediaDownloader INSTANCE = new MentionMediaDownloader("kb_detail_mention_media");
    }

    public static MentionMediaDownloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient tMAssistantDownloadClient, String str, int i, int i2, String str2) {
        // Base handling runs first; the event then carries the task id looked up from the URL.
        super.OnDownloadSDKTaskStateChanged(tMAssistantDownloadClient, str, i, i2, str2);
        EventDispatcher.getInstance().post(new MentionMediaTaskRecord(tMAssistantDownloadClient, getTaskIdByUrl(str), str, i, i2, str2));
        // Only state 4 leads to installation; every other state stops after the event.
        if (i != 4) {
            return;
        }
        installAppAfterDownload(str);
    }

    @Override
    public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient tMAssistantDownloadClient, String str, long j, long j2) {
        super.OnDownloadSDKTaskProgressChanged(tMAssistantDownloadClient, str, j, j2);
        // The two byte counts are passed through unchanged.
        EventDispatcher.getInstance().post(new MentionMediaProgressEvent(tMAssistantDownloadClient, getTaskIdByUrl(str), str, j, j2));
    }

    @Override
    public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient tMAssistantDownloadClient) {
        super.OnDwonloadSDKServiceInvalid(tMAssistantDownloadClient);
        // Service loss is announced with a MentionMediaDbStore event wrapping the client.
        EventDispatcher.getInstance().post(new MentionMediaDbStore(tMAssistantDownloadClient));
    }

    @Override
    public void scanPackage(final String str, final Action1<MentionMediaInfoModel> action1, String str2) {
        LogUploader.debug("MentionMediaCardDownloader", "after installed. package: " + str);
        // Task lookup runs on a background scheduler and is subscribed here, so the caller gets no
        // Observable back and only the callback hears about the match.
        getAllTasks().subscribeOn(SchedulerFactory.createBackgroundScheduler("onInstallReceived")).map(new Func1<Map<String, MentionMediaInfoModel>, MentionMediaInfoModel>() {
            @Override
            public MentionMediaInfoModel call(Map<String, MentionMediaInfoModel> map) {
                // An empty task map or package name yields null, which the next step handles as no
                // match.
                if (map == null || map.isEmpty() || TextUtils.isEmpty(str)) {
                    return null;
                }
                return MentionMediaDownloader.this.findTaskByPackage(str);
            }
        }).flatMap(new Func1<MentionMediaInfoModel, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(MentionMediaInfoModel mentionMediaInfoModel) {
                LogUploader.debug("MentionMediaCardDownloader", "after installed. info: " + mentionMediaInfoModel);
                // The callback runs even when no task matched, and then receives null.
                Action1 action12 = action1;
                if (action12 != null) {
                    action12.call(mentionMediaInfoModel);
                }
                // -1 signals that nothing was deleted; otherwise the delete result is emitted and
                // logged.
                return (mentionMediaInfoModel == null || TextUtils.isEmpty(mentionMediaInfoModel.getId())) ? Observable.just(-1) : MentionMediaDownloader.this.delete(mentionMediaInfoModel);
            }
        }).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer num) {
                onSuccess(num);
            }

            public void onSuccess(Integer num) {
                LogUploader.debug("MentionMediaCardDownloader", "after installed success. ret = " + num);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                onFailure(th);
            }

            public void onFailure(Throwable th) {
                // Errors anywhere in the chain end here and are only logged.
                LogUploader.error("MentionMediaCardDownloader", "after installed failed. ", th);
            }
        });
    }

    protected void installAppAfterDownload(final String str) {
        final String taskIdByUrl = getTaskIdByUrl(str);
        // The repository's full map is used to find the task's model by the id derived from the
        // URL.
        this.repository.loadAll().flatMap(new Func1<Map<String, MentionMediaInfoModel>, Observable<DownloadTaskState<MentionMediaInfoModel>>>() {
            @Override
            public Observable<DownloadTaskState<MentionMediaInfoModel>> call(Map<String, MentionMediaInfoModel> map) {
                MentionMediaInfoModel mentionMediaInfoModel;
                Map<String, MentionMediaInfoModel> map2 = map;
                // When the id is not stored, a minimal model with only id and URL is built so the
                // download state can still be queried.
                if (map2 == null || !map2.containsKey(taskIdByUrl)) {
                    mentionMediaInfoModel = new MentionMediaInfoModel();
                    mentionMediaInfoModel.setId(taskIdByUrl);
                    mentionMediaInfoModel.setDownloadUrl(str);
                } else {
                    mentionMediaInfoModel = map2.get(taskIdByUrl);
                }
                return MentionMediaDownloader.this.getDownloadState(mentionMediaInfoModel);
            }
        }).subscribe(new Action1<DownloadTaskState<MentionMediaInfoModel>>() {
            @Override
            public void call(DownloadTaskState<MentionMediaInfoModel> downloadTaskState) {
                installDownloaded(downloadTaskState);
            }

            public void installDownloaded(DownloadTaskState<MentionMediaInfoModel> downloadTaskState) {
                // A null state skips the install; otherwise the APK at the task's save path is
                // handed to the installer.
                if (downloadTaskState != null) {
                    FileDownloadUtil.installApk(AppGlobals.getApplication(), downloadTaskState.getTaskInfo().mSavePath);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                onInstallError(th);
            }

            public void onInstallError(Throwable th) {
                LogUploader.error("MentionMediaCardDownloader", "error when installApp after success.", th);
            }
        });
    }

    protected void onModelUpdated(MentionMediaInfoModel mentionMediaInfoModel) {
    }

    @Override
    protected String getLogTag() {
        // Same name as the one passed to the constructor and used by both mention-media event
        // types.
        return "kb_detail_mention_media";
    }
}
