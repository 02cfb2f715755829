/*
 * Detects launches that follow a run which never reached markAppExit. recordAppLaunch sends
 * boss_app_force_kill when the stored flag is still true, then sets the flag; markAppExit clears
 * it.
 */
package com.tencent.reading.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.system.Application;

public class ForceKillTracker {
    public static void recordAppLaunch() {
        if (hasForceKilled()) {
            reportForceKill();
        }
        setForceKilled(true);
    }

    public static void markAppExit() {
        setForceKilled(false);
    }

    private static void reportForceKill() {
        BossReporter.trackEvent(Application.getInstance(), "boss_app_force_kill");
    }

    private static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences("boss_app_force_kill", Context.MODE_PRIVATE);
    }

    private static boolean hasForceKilled() {
        return getPrefs().getBoolean("hasForceKill", false);
    }

    private static void setForceKilled(boolean forceKill) {
        // apply() writes the flag in the background instead of blocking.
        getPrefs().edit().putBoolean("hasForceKill", forceKill).apply();
    }
}
