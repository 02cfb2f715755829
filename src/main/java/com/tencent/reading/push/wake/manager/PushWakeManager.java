package com.tencent.reading.push.wake.manager;

import com.tencent.reading.push.wake.WakeEventDispatcher;
import com.tencent.reading.push.wake.WakeScheduler;

/** Turns wakes of the push process into wake events; the host sets the alarm's receiver. */
public class PushWakeManager {

    public static Class<?> alarmReceiverClass;
    public static String alarmAction;

    private static final PushWakeManager INSTANCE = new PushWakeManager();

    private PushWakeManager() {
    }

    public static PushWakeManager getInstance() {
        return INSTANCE;
    }

    /** A wake; a null source is the alarm. */
    public void wake(String source) {
        WakeEventDispatcher.dispatch(source != null ? source : alarmAction);
    }

    public void refresh() {
        WakeScheduler.getInstance().reschedule();
    }

    /** Huawei's push keeps the process woken: the own wakes stop. */
    public void handleHuaweiPushRunning() {
        WakeScheduler.getInstance().cancelAll();
    }
}
