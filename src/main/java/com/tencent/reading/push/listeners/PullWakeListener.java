package com.tencent.reading.push.listeners;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.PushBridge2;
import com.tencent.reading.push.notify.SecretRenotifyManager;
import com.tencent.reading.push.notify.visual.remote.RemoteVisualNotifier;
import com.tencent.reading.push.report.stats.StatsCollector;
import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.util.PushLogger;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.push.util.PushTunnelController;
import com.tencent.reading.push.wake.WakeEventDispatcher;

public class PullWakeListener extends WakeEventDispatcher.WakeEventListener {

    private static final String TAG = "PullWake_ERR";

    /**
     * Starts at 0, so the first wake is never treated as a repeat.
     */
    long lastWakeTime = 0;

    /**
     * 系统广播唤醒事件
     *
     * @param action action for broadcast
     */
    @Override
    public void onWake(String action) {
        // When push is disabled the wake is marked disabled and nothing else runs, not even the
        // time update below.
        if (!(PushBridge2.isPushEnabled())) {
            PushSwitchHelper.markDisabled(PushBridge.getContext(), "DisabledWhenWakeUp");
            return;
        }

        // 5秒内的重复唤醒忽略
        long currentTime = System.currentTimeMillis();
        // Measured from the last wake that got through: wakes at 0 s, 3 s and 6 s run the first
        // and third.
        if (currentTime - lastWakeTime < 5 * 1000) {
            return;
        }
        lastWakeTime = currentTime;


        StatsCollector.getInstance().recordWakeUp();

        // Pulling is switched off on every wake that passes the checks above.
        PushSwitchHelper.setPullEnabled(false);

        PushSystemManager.getInstance().onWake();

        RemoteVisualNotifier.getInstance().onWakeEvent(action);

        SecretRenotifyManager.getInstance().saveActiveTime();
        // Push Tunnel Controller
        PushTunnelController.updateTunnel();
    }

    /**
     * 延后执行的系统唤醒事件
     *
     * @param action action for broadcast
     */
    @Override
    public void onWakeDelayed(String action) {
        super.onWakeDelayed(action);
        // The delayed wake only reaches the visual notifier, without the debounce or the enabled
        // check.
        RemoteVisualNotifier.getInstance().onWakeEvent(action);
    }

    /**
     * 报告错误
     *
     * @param where for report
     * @param t     exception for report
     */
    @Override
    public void onError(String where, Exception t) {
        PushLogger.error(TAG, where, t);
    }

    /**
     * SubSystem Log
     *
     * @param tag for log
     * @param msg for log
     * @param is  condition's value for log
     */
    @Override
    public void onLog(String tag, String msg, boolean is) {
        if (is) PushLogger.debug(tag, msg);
    }

    /**
     * SubSystem Log
     *
     * @param tag for log
     * @param msg for log
     * @param is  condition's value for log
     */
    @Override
    public void onLogLevel(String tag, String msg, boolean is) {
        if (is) PushLogger.info(tag, msg);
        else PushLogger.error(tag, msg);
    }

}
