/*
 * Passes each received, shown or failed push of another package, identified by package and id,
 * straight to the matching BossReporter method, and a failure also carries its int reason code.
 */
package com.tencent.reading.push.listeners;

import com.tencent.reading.push.report.BossReporter;
import com.tencent.reading.push.system.otherapp.OtherAppPushReporter;

/**
 * 系统事件监听器
 */
public class SystemEventListener implements OtherAppPushReporter.Listener {
    @Override
    public void onPushReceived(String pkg, String id) {
        BossReporter.reportPushReceived(pkg, id);
    }

    @Override
    public void onShowSuccess(String pkg, String id) {
        BossReporter.reportShowSuccess(pkg, id);
    }

    @Override
    public void onShowFail(String pkg, String id, int reason) {
        BossReporter.reportShowFail(pkg, id, reason);
    }

}
