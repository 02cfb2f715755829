/*
 * Handles push system events. On each heartbeat it re-checks keep-alive and makes sure assist push
 * is running. Socket and polling deliveries are reported to BossReporter under event names chosen
 * by channel and by whether the message type counts as news. Other events go to
 * EmptyPushListener's defaults, and subsystem events are also written as error logs.
 */
package com.tencent.reading.push.listeners;

import com.tencent.reading.push.alive.AliveManager;
import com.tencent.reading.push.assist.AssistPushManager;
import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.report.BossReporter;
import com.tencent.reading.push.system.events.PushEvents;
import com.tencent.reading.push.system.socket.config.SocketMessageUtil;
import com.tencent.reading.push.util.PushLogger;

public class PushEventListener extends PushEvents.EmptyPushListener {

    @Override
    public void onHeartbeat() {
        AliveManager.getInstance().checkAlive();
        AssistPushManager.getInstance().ensureRunning();
    }

    @Override
    public void onNotificationShown(Msg msg, String msgid, String stype) {
        super.onNotificationShown(msg, msgid, stype);
    }

    @Override
    public void onSocketPush(String msgid, String stype) {
        super.onSocketPush(msgid, stype);
        // The base handling has already run, so a disabled BossReporter only skips the report.
        if (!BossReporter.isEnabled()) return;

        // News types and other message types report under separate event names, both carrying the
        // message id.
        if (SocketMessageUtil.isNewsMessage(stype)) {
            BossReporter.reportEvent("boss_push_receive_by_push", "" + msgid);
        } else {
            BossReporter.reportEvent("boss_message_push_receive_by_push", "" + msgid);
        }
    }

    @Override
    public void onPollingPush(String msgid, String stype) {
        super.onPollingPush(msgid, stype);
        if (!BossReporter.isEnabled()) return;

        if (SocketMessageUtil.isNewsMessage(stype)) {
            BossReporter.reportEvent("boss_push_receive_by_polling", "" + msgid);
        } else {
            BossReporter.reportEvent("boss_message_push_receive_by_polling", "" + msgid);
        }
    }

    @Override
    public void onLog(String tag, String msg, boolean is) {
        if (is) PushLogger.debug(tag, msg);
    }

    @Override
    public void onSubSystemEvent(String name, String state) {
        super.onSubSystemEvent(name, state);
        PushLogger.error(name, state);
    }
}
