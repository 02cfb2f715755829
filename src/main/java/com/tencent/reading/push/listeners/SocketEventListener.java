/*
 * Maps socket scheduler events to statistics and reports. Ticks count connection attempts, and
 * alive events and incoming messages update AliveTracker. Errors, successes and registration
 * results go to BossReporter only when it is enabled, and several events are ignored.
 */
package com.tencent.reading.push.listeners;

import com.tencent.reading.push.report.BossReporter;
import com.tencent.reading.push.report.quality.AliveTracker;
import com.tencent.reading.push.report.stats.StatsCollector;
import com.tencent.reading.push.system.socket.config.PushScheduler;

public class SocketEventListener implements PushScheduler.SocketEventCallback {

    @Override
    public void onTick(int repeat) {
        // The repeat count is ignored, so each tick counts as one attempt.
        StatsCollector.getInstance().recordConnectAttempt();
    }

    @Override
    public void onSocketOpen() {

    }

    @Override
    public void onLatency(long ms) {

    }

    @Override
    public void onSocketError(String msg, String error) {
        if (!BossReporter.isEnabled()) return;

        BossReporter.reportEvent(msg, error, "boss_push_socket_err");
    }

    @Override
    public void onSocketException(Throwable e, boolean opcodeValid, int opcode, String message, String name) {

    }

    @Override
    public void onSocketReset() {

    }

    @Override
    public void onSocketClose() {
    }

    @Override
    public void onSocketIdle() {

    }

    @Override
    public void onSocketOk(String msg) {
        if (!BossReporter.isEnabled()) return;

        BossReporter.reportEvent(msg, "0", "boss_push_socket_ok");
    }

    @Override
    public void onSendRegistPackage() {
        if (!BossReporter.isEnabled()) return;

        BossReporter.reportEvent("boss_push_send_regist_package");
    }

    @Override
    public void onRegisterSucceed(String msg, long seqid, short cmd) {
        if (!BossReporter.isEnabled()) return;

        // The sequence id and command are turned into strings and sent as the news id and push
        // type with result code 0; for example, seqid 42 and cmd 3 become "42" and "3".
        final String newsId = String.valueOf(seqid);
        final String pushType = String.valueOf(cmd);

        BossReporter.reportEvent(msg, "0", newsId, pushType, "boss_push_register_succeed");
    }

    @Override
    public void onRegisterFail(String msg, long seqid, short cmd) {
        if (!BossReporter.isEnabled()) return;

        final String newsId = String.valueOf(seqid);
        final String pushType = String.valueOf(cmd);

        // Same shape as the success report, but with the fixed code -825 and its own event name.
        BossReporter.reportEvent(msg, "-825", newsId, pushType, "boss_push_register_fail");
    }

    @Override
    public void onAlive() {
        // One timestamp serves both calls, so the recorded alive time and the gap check use the
        // same moment.
        long now = System.currentTimeMillis();
        AliveTracker.getInstance().recordPushAlive(now);
        AliveTracker.getInstance().checkAliveGap(now);
    }

    @Override
    public void onSocketMessage(String msg) {
        AliveTracker.getInstance().markAliveHourBit(System.currentTimeMillis());
    }

}
