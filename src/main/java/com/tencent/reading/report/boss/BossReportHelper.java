package com.tencent.reading.report.boss;

/**
 * Installs {@link BossReporter} as the delegate of the boss.good reporter.
 */

public class BossReportHelper {

    /**
     * Later boss.good reports go through this app's BossReporter singleton.
     */
    public static void reportBossGood() {
        com.tencent.reading.boss.good.BossReporter.setDelegate(BossReporter.getInstance());
    }
}
