/*
 * Routes every event report to one static ReporterDelegate, which also supplies login, identity
 * and clock values; setDelegate must run before report or ElementInfoBuilder.getLoginFlag, since
 * both dereference the field without a null check.
 */
package com.tencent.reading.boss.good;

import java.util.Properties;

/**
 * Boss 埋点委托
 */
public class BossReporter {

    public interface ReporterDelegate {
        boolean isLoggedIn();

        String getUin();

        String getGuid();

        String getQimei();

        String getSessionId();

        long getTimeMillis();

        void report(final String subTable, final Properties data, boolean important);
    }

    public static ReporterDelegate delegate;

    public static void setDelegate(ReporterDelegate delegate) {
        BossReporter.delegate = delegate;
    }

    public static void report(final String subTable, final Properties data, boolean important) {
        delegate.report(subTable, data, important);
    }

}
