/*
 * A push channel that polls on each heartbeat. onHeartbeat takes the message manager's current
 * sequence, takes the network wake lock and asks the request handler to poll. The static
 * dispatchPollingData is the return path: it releases that lock and passes valid data to the
 * message manager. onStart and onStop do nothing.
 */
package com.tencent.reading.push.system.polling;

import com.tencent.reading.push.system.PushChannel;
import com.tencent.reading.push.system.msg.MsgManager;
import com.tencent.reading.push.system.events.PushEvents;
import com.tencent.reading.push.system.events.PushLog;
import com.tencent.reading.push.system.events.WakeLockManager;

public class PollingSubSystem implements PushChannel {

    PollingRequestHandler requestHandler;
    MsgManager msgManager;

    /**
     * @param msgManager     消息管理器，用于分发轮询到的数据
     * @param requestHandler 用于发送轮询请求
     */
    public PollingSubSystem(MsgManager msgManager, PollingRequestHandler requestHandler) {
        this.msgManager = msgManager;
        setRequestHandler(requestHandler);
    }

    @Override
    public void onHeartbeat() {
        if (requestHandler == null) {
            PushEvents.onNoPollingHandler();
            return;
        }
        // "0" is the sequence sent when no message manager was supplied.
        String seq = "0";
        if (msgManager != null) {
            seq = msgManager.getCurrentSeq();
        }
        PushEvents.onStartPolling(seq);
        // Taken before the request so the device stays awake until dispatchPollingData releases it
        // or the 10-second timeout expires.
        WakeLockManager.acquireNetWakeLock();
        requestHandler.startPolling(seq);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public void setRequestHandler(PollingRequestHandler handler) {
        requestHandler = handler;
    }

    /**
     * 将轮询获取的数据提交给消息管理器
     */
    public static void dispatchPollingData(PollingPushData pushData, MsgManager msgManager) {
        // Released before the null checks, so invalid data or a missing manager still frees the
        // lock.
        WakeLockManager.releaseNetWakeLock();
        if (pushData == null) {
            PushLog.report("PollingPush", "Receive Invalid Polling Data, Ignore.");
            return;
        }
        if (msgManager == null) {
            PushLog.report("PollingPush", "Receive Polling Data, But MsgManager is Null, Ignore.");
            return;
        }
        msgManager.handlePollingData(pushData);
    }
}
