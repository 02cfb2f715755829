/*
 * Runs a single download manager for game APKs on top of AppDownloadManager, backed by a
 * GameDownloadCache. Each SDK state, progress and service-invalid callback is first handled by the
 * base class and then reposted on the EventBus as a GameDownloadSegment, GameFileDownload or
 * GameDownloadQuery event. A state callback with state 4 also loads the task and installs its
 * saved file. After a package is installed, scanPackage looks up the task by package name, gives
 * it to the caller and deletes it. For games with myAppConfig 1, start first checks for an
 * existing task; if there is none, it tries to hand the download to the app store app through a
 * deep link.
 */
package com.tencent.reading.game.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.installer.FileProviderInstaller;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.game.download.task.GameDownloadQuery;
import com.tencent.reading.game.download.task.GameDownloadSegment;
import com.tencent.reading.game.download.task.GameFileDownload;
import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.game.util.BossReportUtil;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.download.AppDownloadManager;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.thinker.framework.base.download.filedownload.util.FileDownloadUtil;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

import java.net.URLEncoder;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class GameApkDownloader extends AppDownloadManager<GameInfo> {
    private static final String TAG = "GameApkDownloader";

    /**
     * The holder class defers creating the instance until the first getInstance call, and JVM
     * class initialisation makes that creation happen once.
     */
    private static final class InstanceHolder {
        private static final GameApkDownloader INSTANCE = new GameApkDownloader("kb_game");
    }

    private GameApkDownloader(String name) {
        super(name, new GameDownloadCache());
    }

    public static GameApkDownloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected String getLogTag() {
        return "kb_game";
    }

    @Override
    public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient client, String url, int state, int errorCode, String errorMsg) {
        super.OnDownloadSDKTaskStateChanged(client, url, state, errorCode, errorMsg);
        EventBus.getInstance().post(new GameDownloadSegment(client, getTaskIdByUrl(url), url, state, errorCode, errorMsg));
        // Only state 4 triggers installation; every state is still posted as an event just above.
        if (state == 4) {
            installDownloadedApp(url);
        }
    }

    @Override
    public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient client, String url, long receivedLength, long totalLength) {
        super.OnDownloadSDKTaskProgressChanged(client, url, receivedLength, totalLength);
        EventBus.getInstance().post(new GameFileDownload(client, getTaskIdByUrl(url), url, receivedLength, totalLength));
    }

    @Override
    public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient client) {
        super.OnDwonloadSDKServiceInvalid(client);
        EventBus.getInstance().post(new GameDownloadQuery(client));
    }

    @Override
    protected void onPackageAdded(GameInfo gameInfo) {
        BossReportUtil.reportGameAction(4, gameInfo);
    }

    @Override
    public void scanPackage(final String packageName, final Action1<GameInfo> callback, final String extra) {
        LogUploader.debug(TAG, "after installed. package: " + packageName);
        // The map step runs on a background scheduler. It yields null when there are no tasks or
        // the package name is empty, and otherwise yields the result of findTaskByPackage, which
        // may also be null. Errors anywhere in the chain only reach the error logger.
        getAllTasks().subscribeOn(SchedulerFactory.createBackgroundScheduler("onInstallReceived")).map(new Func1<Map<String, GameInfo>, GameInfo>() {
            @Override
            public GameInfo call(Map<String, GameInfo> map) {
                // The loaded map only decides whether a lookup is attempted; the lookup itself
                // goes through findTaskByPackage.
                if (map != null && !map.isEmpty() && !TextUtils.isEmpty(packageName)) {
                    GameInfo findTaskByPackage = GameApkDownloader.this.findTaskByPackage(packageName);
                    if (findTaskByPackage == null) {
                        return null;
                    }
                    return findTaskByPackage;
                }
                return null;
            }
        }).flatMap(new Func1<GameInfo, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(GameInfo gameInfo) {
                LogUploader.debug(GameApkDownloader.TAG, "after installed. info: " + gameInfo);
                // The callback runs even when no task matched, in which case it receives null.
                if (callback != null) {
                    callback.call(gameInfo);
                }
                // -1 marks that there was nothing to delete; otherwise the chain emits whatever
                // delete returns.
                if (gameInfo == null || TextUtils.isEmpty(gameInfo.getId())) {
                    return Observable.just(-1);
                }
                return GameApkDownloader.this.delete(gameInfo);
            }
        }).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                LogUploader.debug(GameApkDownloader.TAG, "after installed success. ret = " + ret);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                LogUploader.error(GameApkDownloader.TAG, "after installed failed. ", e);
            }
        });
    }

    /**
     * The task id is derived from the URL. If the repository has no entry for it, a placeholder
     * GameInfo carrying only that id and URL is built, so getDownloadState can still locate the
     * downloaded file. The action-3 report after the subscription runs whatever the install
     * outcome.
     */
    protected void installDownloadedApp(final String url) {
        final String taskIdByUrl = getTaskIdByUrl(url);
        this.repository.loadAll().flatMap(new Func1<Map<String, GameInfo>, Observable<DownloadTaskState<GameInfo>>>() {
            public Observable<DownloadTaskState<GameInfo>> buildDownloadState(Map<String, GameInfo> map) {
                GameInfo gameInfo;
                if (map == null || !map.containsKey(taskIdByUrl)) {
                    gameInfo = new GameInfo();
                    gameInfo.gameId = taskIdByUrl;
                    gameInfo.dowloadUrl = url;
                } else {
                    gameInfo = map.get(taskIdByUrl);
                }
                return GameApkDownloader.this.getDownloadState(gameInfo);
            }

            @Override
            public Observable<DownloadTaskState<GameInfo>> call(Map<String, GameInfo> map) {
                return buildDownloadState(map);
            }
        }).subscribe(new Action1<DownloadTaskState<GameInfo>>() {
            public void handleState(DownloadTaskState<GameInfo> downloadTaskState) {
                // A null state means there is nothing to install, and it is skipped without
                // logging.
                if (downloadTaskState != null) {
                    // When the task's package is the app store app itself, installation goes
                    // through FileProviderInstaller with the authority "<this app's
                    // package>.fileprovider"; every other package goes through FileDownloadUtil.
                    if ("com.tencent.android.qqdownloader".equals(downloadTaskState.getTask().packageName)) {
                        FileProviderInstaller.getInstance().installApp(downloadTaskState.getTaskInfo().mSavePath, Application.getInstance().getPackageName() + ".fileprovider");
                        return;
                    }
                    FileDownloadUtil.installApp(AppGlobals.getApplication(), downloadTaskState.getTaskInfo().mSavePath);
                }
            }

            @Override
            public void call(DownloadTaskState<GameInfo> downloadTaskState) {
                handleState(downloadTaskState);
            }
        }, new Action1<Throwable>() {
            public void onError(Throwable e) {
                LogUploader.error(GameApkDownloader.TAG, "error when installApp after success.", e);
            }

            @Override
            public void call(Throwable e) {
                onError(e);
            }
        });
        BossReportUtil.reportGameAction(3, findTaskById(url));
    }

    /**
     * Only myAppConfig 1 gets the install-check wrapper; any other value starts the download
     * directly through the base class.
     */
    @Override
    public Observable<Integer> start(GameInfo gameInfo, Bundle bundle) {
        if (gameInfo.myAppConfig == 1) {
            return wrapWithInstallCheck(gameInfo, super.start(gameInfo, bundle));
        }
        return super.start(gameInfo, bundle);
    }

    /**
     * If a task with task info already exists, the original download observable is returned.
     * Otherwise a successful app store launch replaces the download with a single -2, and the
     * original observable is never subscribed. A failed launch falls back to the normal download.
     */
    private Observable<Integer> wrapWithInstallCheck(final GameInfo gameInfo, final Observable<Integer> observable) {
        return getDownloadState(gameInfo).flatMap(new Func1<DownloadTaskState<GameInfo>, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(DownloadTaskState<GameInfo> downloadTaskState) {
                if (downloadTaskState != null && downloadTaskState.getTaskInfo() != null) {
                    return observable;
                }
                if (GameApkDownloader.launchQqDownloader(gameInfo)) {
                    return Observable.just(-2);
                }
                return observable;
            }
        });
    }

    // Hands the download over to the app store app through its deep link.
    public static boolean launchQqDownloader(GameInfo gameInfo) {
        if (gameInfo == null) {
            return false;
        }
        try {
            String uri = String.format("tmast://download?downl_url=%s&via=%s", URLEncoder.encode(gameInfo.dowloadUrl, "utf-8"), gameInfo.getVia());
            // The theme context is preferred, and the application context is the fallback when it
            // is null.
            Context context = ThemeManager.getInstance().getContext();
            if (context == null) {
                context = AppGlobals.getApplication();
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            // Pinning the package means the intent only resolves to the app store app; if that app
            // is absent, startActivity throws and the method returns false.
            intent.setPackage("com.tencent.android.qqdownloader");
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
