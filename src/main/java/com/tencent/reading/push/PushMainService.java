/*
 * Main push-process service: onCreate sets up foreground handling and assist modules when the user
 * allows push, and onStartCommand handles test, OEM and assist intents, starts the bridge and wake
 * trigger, and picks the restart mode. When push is disallowed or switched off, stopPush releases
 * listeners and wake state, stops the service and tries to end the process. The static instance
 * field is set in onCreate and cleared in onDestroy, and the stopped flag is reset on every start
 * command.
 */
package com.tencent.reading.push;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Messenger;

import com.tencent.reading.push.alive.AliveManager;
import com.tencent.reading.push.alive.foreground.ForegroundManager;
import com.tencent.reading.push.assist.AssistConfig;
import com.tencent.reading.push.assist.AssistPushManager;
import com.tencent.reading.push.assist.core.AssistIntentHandler;
import com.tencent.reading.push.assist.core.AssistLogger;
import com.tencent.reading.push.badger.active.ActiveBadgerTrigger;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.communicate.CommunicateService;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.invokebasecomp.InvokeService;
import com.tencent.reading.push.listeners.AssistReporter;
import com.tencent.reading.push.notify.reporter.NotifyReporter;
import com.tencent.reading.push.oem.OemPushDispatcher;
import com.tencent.reading.push.task.TaskQueue;
import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.system.otherapp.OtherAppPushFacade;
import com.tencent.reading.push.util.PushLogger;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.push.util.WakeLockHelper;
import com.tencent.reading.push.wake.WakeManager;
import com.tencent.reading.push.wake.trigger.WakeTrigger;

import java.lang.ref.WeakReference;

/**
 * Push 业务服务。承载push service 上的主要业务逻辑。
 */
public class PushMainService extends InvokeService {
    /**
     * Set by stopPush and cleared at the start of each onStartCommand; while true, shouldKeepAlive
     * returns false.
     */
    private boolean stopped = false;
    /**
     * Only built when push is allowed at onCreate, so the methods using it check for null.
     */
    private ForegroundManager foregroundManager;
    private Binder binder;
    private AssistReporter pushAssistant;

    public static PushMainService instance;

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        // Built once and reused, so every bind returns the same Messenger binder over one
        // IncomingHandler.
        if (binder == null) {
            binder = (Binder) new Messenger(new CommunicateService.IncomingHandler()).getBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        PushMainService.instance = this;
        super.onCreate();

        if (PushSwitchHelper.isPushAllowed()) {
            PushLogger.debug("PushMainService", "PushMainService onCreate");
            PushSwitchHelper.initSwitches();

            foregroundManager = new ForegroundManager(this);
            // A weak reference lets ForegroundManager reach this service without keeping it from
            // being collected after destroy.
            ForegroundManager.serviceRef = new WeakReference<PushMainService>(this);

            initPushModules();
            scheduleBadgeUpdate();
        } else {
            PushLogger.debug("PushMainService", "PushMainService onCreate, But User Disallow Push, Will Exit After Start.");
        }
    }

    /**
     * 主动trigger类app角标更新
     */
    private void scheduleBadgeUpdate() {
        PushBridge.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActiveBadgerTrigger.trigger();
            }
        }, 0);
    }

    // 初始化保活进程中常用的组件
    private void initPushModules() {
        try {
            pushAssistant = new AssistReporter();
            AssistLogger.setReporter(pushAssistant);
            AssistConfig.enabled = true;
            // The config value is an int; only 1 turns alwaysEnableAM on.
            AssistConfig.alwaysEnableAM = 1 == PushConfig.getInstance().isAlwaysEnableAM;
            AssistConfig.pushFromKeyList = PushConfig.getInstance().pushFromKeyList;
            PushSwitchHelper.initAssist();
            AssistPushManager.getInstance().init(getApplicationContext());
        } catch (Exception e) {
        }
    }

    public void updateForeground(String foregroundConfig) {
        if (foregroundManager != null) {
            foregroundManager.update(foregroundConfig);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            PushTestCommands.handleTestIntent(intent);
            stopped = false; //当宝塔服务被系统启动或其他原因启动，此时必须恢复运行状态
            OemPushDispatcher.dispatch(intent);

            if (PushSwitchHelper.isPushAllowed() == false) {
                // 用户关闭了推送，停止服务
                PushLogger.debug("PushMainService", "User Disallow Push, Disable Wake And Stop Service.");
                // Does not return here: the remaining steps below still run unless the process has
                // already ended.
                stopPushService();
            }

            // Also registers the network receiver, refreshes badges and may call stopPush again
            // for a valueSettingOff switch action.
            boolean shouldRun = shouldKeepAlive(intent);

            AssistIntentHandler.handle(intent);
            AssistPushManager.getInstance().start();

            Thread.yield();
            WakeLockHelper.releaseWakeLock();

            PushBridge.startBridge();

            // Only intents whose From extra equals user are reported; a null intent is skipped.
            if (null != intent && "user".equals(intent.getStringExtra("From"))) {
                NotifyReporter.report();
            }
            // 推送唤醒逻辑。
            WakeTrigger.getInstance().trigger(null);

            // Example: not stopped and foreground allowed gives START_NOT_STICKY; any other case
            // gives START_STICKY, asking the system to recreate the service after it is killed.
            int startMode = shouldRun ? Service.START_NOT_STICKY : Service.START_STICKY;
            // A sticky restart can deliver a null intent; the mode is then returned without
            // calling the superclass.
            if (intent == null) {
                return startMode;
            }
            return super.onStartCommand(intent, startMode, startId);
        } catch (Exception e) {
            PushLogger.error("PushMainService", "onStartCommand Encounter Exception!", e);
            // The original flags are used here, so the computed start mode is not applied.
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Returns true only when no stop was requested, a ForegroundManager exists and it allows
     * foreground for the switch action read from the intent.
     */
    private boolean shouldKeepAlive(Intent intent) {
        if (PushSwitchHelper.isPushAllowed() == false) {
            stopPush();
        }

        // 注册网络监听
        PushNetworkManager.getInstance().registerReceiver(this);

        String propertyUpdateAction = PushSwitchHelper.getSwitchAction(intent);

        ActiveBadgerTrigger.refresh();

        if ("valueSettingOff".equals(propertyUpdateAction)) {
            stopPush();
        }

        if (!stopped
                && foregroundManager != null
                && foregroundManager.isForegroundAllowed(propertyUpdateAction)
                ) {
            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        PushLogger.debug("PushMainService", "PushMainService onDestroy");
        // Moves the foreground state to background before resources are released.
        updateForeground("com.tencent.news.service.BACKGROUND");
        ForegroundManager.alive = false;

        releaseResources();
        instance = null;
        super.onDestroy();
    }

    // 收到关闭push的指令
    private void stopPush() {
        // Set first so the shouldKeepAlive check later in the same start command returns false.
        stopped = true;
        PushLogger.debug("PushMainService", "Stop PushMainService!");

        // Order: resources released, then the service and its foreground state stopped, the wake
        // lock and push state cleared, and only then the process exit attempted.
        releaseResources();

        stopSelf();
        ForegroundManager.stopForeground();

        WakeLockHelper.releaseWakeLock();

        PushSwitchHelper.clearPushState();

        exitProcess();
    }

    private void releaseResources() {
        try {
            // 取消网络监听
            PushNetworkManager.getInstance().unregisterReceiver(this);

            WakeManager.getInstance().release();
            //把所有wake动作都可以释放掉
            WakeManager.getInstance().cancelAll();

            // 停止对系统的监听
            AliveManager.getInstance().stop();
            // 停止系统通道
            PushSystemManager.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void exitProcess() {
        if (TaskQueue.hasIdleTasks()) {
            // 如果还有任务马上要执行，暂时不能退出进程，要等task去退出
            PushLogger.verbose("PushMainService", "mainTask did't finish, delay exitPushProcess.");
            return;
        }
        // Queued main tasks are run before exitApp is called.
        TaskQueue.runMainTasks();

        PushLogger.debug("PushMainService", "PushMainService Process Exit! System.exit(0)");
        PushSwitchHelper.exitApp();
    }

    /**
     * 关闭Push服务
     */
    public void stopPushService() {
        // Also disables push through OtherAppPushFacade before taking the shared stop path.
        WakeManager.getInstance().release();
        OtherAppPushFacade.setPushEnabled(getApplicationContext(), false);
        stopPush();
    }
}
