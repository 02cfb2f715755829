/*
 * Supplies the boss.good reporter with event sending and identity data by forwarding each delegate
 * method to an app-wide service. Events go to the app's BossReporter.trackEventNew, time and
 * session id come from SessionManager, uin and guid from AppBackUtils, qimei from BeaconManager,
 * and login state from AccountManager. A single shared instance is created lazily by the holder
 * class on the first getInstance call.
 */
package com.tencent.reading.report.boss;

import com.tencent.reading.beacon.BeaconManager;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.session.SessionManager;

import java.util.Properties;

public class BossReporter implements com.tencent.reading.boss.good.BossReporter.ReporterDelegate {

    public static BossReporter getInstance() {
        return BossReporterHolder.INSTANCE;
    }

    @Override
    public void report(String eventCode, Properties properties, boolean pageInOut) {
        com.tencent.reading.report.BossReporter.trackEventNew(eventCode, properties, pageInOut);
    }

    @Override
    public long getTimeMillis() {
        return SessionManager.getInstance().getTimeMillis();
    }

    @Override
    public String getSessionId() {
        return SessionManager.getInstance().getSession().sessionId;
    }

    @Override
    public String getUin() {
        return AppBackUtils.getUin();
    }

    @Override
    public String getGuid() {
        return AppBackUtils.getGuid();
    }

    @Override
    public String getQimei() {
        return BeaconManager.getInstance().getQimei();
    }

    @Override
    public boolean isLoggedIn() {
        return AccountManager.isLoggedIn();
    }

    /**
     * The JVM initializes this nested class, and with it INSTANCE, only when getInstance first
     * reads it, so creation is lazy and thread-safe without locking.
     */
    private static class BossReporterHolder {
        private static final BossReporter INSTANCE = new BossReporter();
    }
}
