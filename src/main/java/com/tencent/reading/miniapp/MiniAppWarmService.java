/*
 * Warms up the mini-app runtime in a background service ahead of use. startWarm sends an intent
 * with ACTION_MINIAPP_WARM, and onStartCommand passes it to handleStartIntent, which runs
 * handleWarmAction only for that action. The warm-up connects FetchResClient, calls
 * MSFactory.preInit, loads the partner.json asset while logging the time taken, and registers the
 * TaskScheduler deserializers.
 */
package com.tencent.reading.miniapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.ValueCallback;

import com.tencent.mtt.weapp.export.MSFactory;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.lua.LuaController;
import com.tencent.reading.miniapp.ipc.FetchResClient;
import com.tencent.reading.startup.boot.TaskScheduler;
import com.tencent.reading.utils.FileUtils;

/**
 * 小程序预热服务
 */
public class MiniAppWarmService extends Service {

    /**
     * Held per instance: once set, further warm intents to the same running service do nothing,
     * but a recreated service warms again.
     */
    private boolean warmStarted;

    public MiniAppWarmService() {
    }

    @Override
    public void onCreate() {
        LogUploader.debug("MiniAppWarmService", "onCreate");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUploader.debug("MiniAppWarmService", "onStartCommand");
        handleStartIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    public static final String ACTION_MINIAPP_WARM = "com.tencent.reading.miniapp.action.WARM";
    /**
     * Any exception from startService is printed and not passed to the caller.
     */
    public static void startWarm(Context context) {
        try {
            Intent warmIntent = new Intent(context, MiniAppWarmService.class);
            warmIntent.setAction(ACTION_MINIAPP_WARM);
            context.startService(warmIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void handleStartIntent(Intent intent) {
        try {
            if (intent != null) {
                String action = intent.getAction();
                if (ACTION_MINIAPP_WARM.equals(action)) {
                    handleWarmAction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleWarmAction() {
        LogUploader.debug("MiniAppWarmService", "handleWarmAction");
        // 检查是否可以预热
        boolean disableMiniAppPreInit = LuaController.getInstance().getConfigData() != null
                && LuaController.getInstance().getConfigData().data != null
                && LuaController.getInstance().getConfigData().data.disableMiniAppPreInit == 1;

        if (!warmStarted && !disableMiniAppPreInit) {
            warmStarted = true;
            FetchResClient.getInstance().connectService();
            // The callback only logs the result, and nothing waits on it before the steps below
            // run.
            MSFactory.preInit(this, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    LogUploader.debug("MiniAppWarmService", "MiniAppWarmService, warm sdk result:" + value);
                }
            });
            long beginTime = System.currentTimeMillis();
            FileUtils.loadAsset("partner.json");
            LogUploader.debug("MiniAppWarmService", "MiniAppWarmService, warm asset object cost:" + (System.currentTimeMillis() - beginTime) + "ms");
            TaskScheduler.registerDeserializers();
        }
    }
}
