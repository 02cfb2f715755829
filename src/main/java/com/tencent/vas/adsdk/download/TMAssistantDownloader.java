/*
 * Adapts the TMAssistant download SDK client to the Downloader contract. startDownload vets the
 * destination, reports an existing file as success, creates the parent folder, obtains the client
 * and registers the listener on first use, files the callback under its URL in a static map shared
 * by every instance, and starts the SDK task; true comes back only when the SDK accepted the
 * start, telling the caller to wait. The listener later finds the callback by URL to forward
 * progress, completion and failure, and moves a finished file from the SDK's save path to the
 * requested destination before reporting success. Pause and cancel reach the client on new
 * threads.
 */
package com.tencent.vas.adsdk.download;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantbase.common.download.ITMAssistantDownloadClientListener;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadConst;
import com.tencent.tmdownloader.TMAssistantDownloadManager;
import com.tencent.vas.adsdk.component.log.AdLog;
import com.tencent.vas.adsdk.util.CheckUtil;
import com.tencent.vas.adsdk.util.FileUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  description :  腾讯应用宝SDK下载器封装
 */
public class TMAssistantDownloader implements Downloader {
    /**
     * Static, so every instance routes events through one table; states 3 and 4 remove the URL, as
     * does 5 once the SDK cancel succeeds, and a new start for the same URL replaces its callback.
     */
    private static ConcurrentHashMap<String, DownloadTaskCallback> tasks = new ConcurrentHashMap<>();
    /**
     * Null until a startDownload obtains it; before that, pause only logs and cancel's thread does
     * nothing.
     */
    private TMAssistantDownloadClient client;

    @Override
    public boolean startDownload(Context context, String downloadUrl, String destinationUrl, Map<String, String> extraHeaders, DownloadTaskCallback callback) {
        CheckUtil.check(context != null, "TMAssistantDownloaderI context = null");
        CheckUtil.check(downloadUrl != null, "TMAssistantDownloaderI downloadUrl = null");
        CheckUtil.check(callback != null, "TMAssistantDownloaderI DownloadTask = null");

        AdLog.logDebug("downloader.TMAssistantDownloader", "startDownload, downloadUrl=" + downloadUrl + ", destinationUrl=" + destinationUrl);

        //参数检测
        if (destinationUrl.contains("../")) {
            callback.onFailure(1007, "startDownload fail, destinationUrl contains 【../】");
            return false;
        }
        //检测是否文件是否已经下载过
        File file = new File(destinationUrl);
        // onSuccess runs on the caller's thread, and returning false keeps the runner from
        // waiting, since no SDK task was started.
        if (file.exists()) {
            callback.onSuccess();
            AdLog.logDebug("downloader.TMAssistantDownloader", "download destination is exist, destinationUrl=" + destinationUrl);
            return false;
        }
        //创建目标目录
        int index = destinationUrl.lastIndexOf("/");
        String directoryUrl = destinationUrl.substring(0, index);
        File dir = new File(directoryUrl);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = destinationUrl.substring(index + 1);


        //获取下载客户端
        if (client == null) {
            client = TMAssistantDownloadManager.getInstance(context).getDownloadSDKClient("downloader.TMAssistantDownloader");
            if (client == null) {
                AdLog.logError("downloader.TMAssistantDownloader", "mDownloadClient is null");
                return false;
            }
            client.registerDownloadTaskListener(listener);
        }

        //缓存下载任务
        tasks.put(downloadUrl, callback);
        int ret = -1;
        try {
            Bundle bundle = new Bundle();
            bundle.putString(TMAssistantDownloadConst.PARAM_CHANNELID, "test");
            bundle.putString(TMAssistantDownloadConst.PARAM_TASK_VERSION, "1");
            bundle.putString(TMAssistantDownloadConst.PARAM_TASK_VERSION_NAME, "version1.0");
            // Only the file name goes to the SDK; renameDownloadedFile later moves the file from
            // the SDK's save path to destinationUrl.
            ret = client.startDownloadTask(downloadUrl, 0, "application/vnd.android.package-archive", fileName, extraHeaders, bundle);
        } catch (Exception e) {
            AdLog.logDebug("downloader.TMAssistantDownloader", "TMAssistantDownloader fail, result: " + ret + ", url: " + downloadUrl + ",exception=" + e.getMessage());
            // An exception from the SDK call reports 1001, with ret still -1 in the message.
            callback.onFailure(1001, "startDownload fail, result: " + ret + ", url: " + downloadUrl);
            return false;
        }

        if (ret == 0) {
            AdLog.logDebug("downloader.TMAssistantDownloader", "TMAssistantDownloader start, url: " + downloadUrl);
            tasks.put(downloadUrl, callback);
            return true;
        } else if (ret == 4) {
            AdLog.logDebug("downloader.TMAssistantDownloader", "TMAssistantDownloader fail, file exists, url: " + downloadUrl);
            renameDownloadedFile(client, callback);
        } else {
            AdLog.logDebug("downloader.TMAssistantDownloader", "TMAssistantDownloader fail, result: " + ret + ", url: " + downloadUrl);
            callback.onFailure(1004, "TMAssistantDownloader fail, result: " + ret + ", url: " + downloadUrl);
        }
        return false;
    }

    /**
     * Moves the SDK's saved file for the callback's URL to the callback's path, then reports
     * success. An empty save path or a missing source file ends quietly with only a log; a failed
     * rename or any Throwable reports 1006. startDownload calls it on the runner's thread, the
     * listener on its own for state 4.
     */
    private void renameDownloadedFile(TMAssistantDownloadClient client, DownloadTaskCallback dispatcher) {
        try {
            TMAssistantDownloadTaskInfo taskInfo = client.getDownloadTaskState(dispatcher.getUrl());
            String currentPath = taskInfo != null ? taskInfo.mSavePath : null;
            AdLog.logDebug("downloader.TMAssistantDownloader", "getAndRenameFile, currentPath=" + (currentPath == null ? "" : currentPath));
            if (!TextUtils.isEmpty(currentPath)) {
                File srcFile = new File(currentPath);
                if (srcFile != null && !srcFile.exists()) {
                    AdLog.logWarn("downloader.TMAssistantDownloader", "rename file failed, srcFile no exists");
                    return;
                }
                // Priority 1 gets up to three tries, with a 200 ms sleep after each failure, so
                // the calling thread can block for about 600 ms. onSuccess follows only when a
                // try succeeds; otherwise onFailure is reported.
                if (dispatcher.getPriority() == 1) {
                    int delayTime = 200;
                    int times = 1;
                    while (times <= 3) {
                        boolean isOk = FileUtil.renameFile(currentPath, dispatcher.getPath());
                        if (isOk) {
                            break;
                        } else {
                            AdLog.logWarn("downloader.TMAssistantDownloader", "rename file failed, times:" + times);
                            SystemClock.sleep(delayTime);
                        }
                        ++times;
                    }
                    // times passes 3 only after three failed tries; a success on try 2 breaks with
                    // times 2 and falls through to onSuccess.
                    if (times > 3) {
                        dispatcher.onFailure(1006, "rename file failed, path=" + dispatcher.getPath());
                        return;
                    }
                } else {
                    //下载后修改名字
                    if (!FileUtil.renameFile(currentPath, dispatcher.getPath())) {
                        dispatcher.onFailure(1006, "rename file failed, path=" + dispatcher.getPath());
                        AdLog.logWarn("downloader.TMAssistantDownloader", "rename file failed, path=" + dispatcher.getPath());
                        // After a single failed rename the SDK's copy is deleted; failure is
                        // already reported.
                        if (srcFile != null && srcFile.exists()) {
                            //尝试删除下载完成但是重命名失败的文件
                            srcFile.delete();
                        }
                        return;
                    }
                }
                //重命名完成，通知下载成功
                dispatcher.onSuccess();
                AdLog.logDebug("downloader.TMAssistantDownloader", "download and renmae success, path=" + dispatcher.getPath());
            } else {
                AdLog.logDebug("downloader.TMAssistantDownloader", "getAndRenameFile, currentPath is empty, path = " + dispatcher.getPath());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdLog.logError("downloader.TMAssistantDownloader", "getAndRenameFile exception:" + e.getMessage());
            dispatcher.onFailure(1006, "rename file failed, path=" + dispatcher.getPath());
        }
    }

    @Override
    public void pause(final String downloadUrl) {
        if (!TextUtils.isEmpty(downloadUrl) && client != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    client.pauseDownloadTask(downloadUrl);
                }
            };
            new Thread(r).start();
        } else {
            AdLog.logDebug("downloader.TMAssistantDownloader", "pauseDownload " + (TextUtils.isEmpty(downloadUrl) ? "downloadUrl is null" : "mDownloadClient = null"));
        }
    }

    /**
     * 在后台线程中取消下载任务
     */
    @Override
    public void cancel(final String downloadUrl) {
        // As with pause the call leaves the caller's thread, but the client null check runs inside
        // the new thread.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (client != null) {
                    client.cancelDownloadTask(downloadUrl);
                }
            }
        };
        new Thread(r).start();
    }

    /**
     * SDK events are matched to callbacks through tasks by URL; events for unknown URLs are logged
     * and dropped.
     */
    private ITMAssistantDownloadClientListener listener = new ITMAssistantDownloadClientListener() {

        @Override
        public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient downloadClient, String downloadUrl,
                                                  int state, int errorCode, String errorMsg) {
            if (downloadClient == null) {
                AdLog.logDebug("downloader.TMAssistantDownloader", "OnDownloadSDKTaskStateChanged client = null");
                return;
            }
            if (tasks.containsKey(downloadUrl)) {
                DownloadTaskCallback dispatcher = tasks.get(downloadUrl);
                if (dispatcher == null) {
                    return;
                }
                // State 2 is ignored; 3 reports completion and 4 a renamed file before the URL is
                // removed, and 5 removes it after cancelling the SDK task.
                switch (state) {
                    case 2:
                        break;
                    case 3:
                        dispatcher.onComplete();
                        tasks.remove(downloadUrl);
                        break;
                    case 4:
                        renameDownloadedFile(downloadClient, dispatcher);
                        tasks.remove(downloadUrl);
                        break;
                    case 5:
                        AdLog.logDebug("downloader.TMAssistantDownloader", "TMAssistantDownloader download fail, errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                        // SDK failures reach the callback as 1005, carrying the SDK's own code and
                        // message in the text.
                        dispatcher.onFailure(1005, "TMAssistantDownloader download fail, errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                        try {
                            client.cancelDownloadTask(downloadUrl);
                            tasks.remove(downloadUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                AdLog.logDebug("downloader.TMAssistantDownloader", "OnDownloadSDKTaskStateChanged dispatcher = null");
            }
        }

        @Override
        public void OnDownloadSDKTaskProgressChanged(
                TMAssistantDownloadClient downloadClient, String downloadUrl, long recvBytes, long totalBytes) {
            if (downloadClient == null) {
                AdLog.logDebug("downloader.TMAssistantDownloader", "OnDownloadSDKTaskProgressChanged client = null");
                return;
            }
            DownloadTaskCallback dispatcher = tasks.get(downloadUrl);
            if (dispatcher == null) {
                AdLog.logDebug("downloader.TMAssistantDownloader", "OnDownloadSDKTaskProgressChanged DownloadTask = null");
                return;
            }

            // Percent is computed in float: 512 of 2048 bytes gives 51200 / 2048 = 25. With
            // totalBytes 0 it yields 0 when nothing was received and Integer.MAX_VALUE otherwise,
            // since float division by zero does not throw.
            dispatcher.onProgress((int) (((recvBytes * 100.0f)) / totalBytes), totalBytes, recvBytes);
        }

        @Override
        public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient downloadClient) {
        }
    };
}
