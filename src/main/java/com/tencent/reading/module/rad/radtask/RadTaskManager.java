package com.tencent.reading.module.rad.radtask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.download.install.RadApkDownloader;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import java.util.List;

import rx.functions.Action1;

/**
 * Pre-downloads the ad apps of the server's task list on Wi-Fi, when the remote config switches
 * it on. The config is JSON: {"enable": 1}.
 */
public class RadTaskManager {

    private static final String TAG = "RadTaskManager";

    private final RadTaskListLoader taskSource = new RadTaskListLoader();
    private volatile boolean enabled = false;

    private static class Holder {
        private static final RadTaskManager INSTANCE = new RadTaskManager();
    }

    public static RadTaskManager getInstance() {
        return Holder.INSTANCE;
    }

    private RadTaskManager() {
    }

    /** Takes the remote config; an empty or unreadable config switches pre-downloading off. */
    public void saveConfig(String config) {
        boolean on = false;
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = JSON.parseObject(config);
                on = json != null && json.getIntValue("enable") == 1;
            } catch (Exception e) {
                RadLog.error(TAG, "bad rad task config: " + config, e);
            }
        }
        enabled = on;
    }

    /** Fetches the task list and starts each task, if switched on and on Wi-Fi. */
    public void start() {
        if (!enabled || !NetStatusReceiver.isWifi()) {
            return;
        }
        taskSource.fetchTaskList().subscribe(new Action1<List<DownloadInfo>>() {
            @Override
            public void call(List<DownloadInfo> tasks) {
                for (DownloadInfo task : tasks) {
                    RadApkDownloader.getInstance().startDownload(task, null).subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer result) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            RadLog.error(TAG, "pre-download failed.", throwable);
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                RadLog.info(TAG, "no task list: " + throwable.getMessage());
            }
        });
    }
}
