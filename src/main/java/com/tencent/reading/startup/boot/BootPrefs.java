/*
 * Stores start-up settings (log switches, splash timing, remote DNS, report switches and rate, a
 * continue-last flag) as typed values in one private SharedPreferences file named
 * "sp_boot_startup". Every public accessor goes through the nested Prefs helper, which opens the
 * file on first use and writes each value with its own editor. Each getter supplies a fixed
 * default for its key, so a key that was never written reads as that default. The setters near the
 * end are second names that write the same keys as the main setters.
 */
package com.tencent.reading.startup.boot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.reading.system.Application;

public class BootPrefs {
    /**
     * The only code here that touches SharedPreferences directly; every public method of BootPrefs
     * delegates to it.
     */
    private static class Prefs {

        /**
         * The JVM initialises this holder, and so opens the file, on the first getPrefs call and
         * only once, even when several threads reach it together. Application.getInstance() must
         * already return the application by then.
         */
        private static class PrefsHolder {
            private static final SharedPreferences prefs = Application.getInstance().getSharedPreferences("sp_boot_startup", Context.MODE_PRIVATE);
        }

        private static SharedPreferences getPrefs() {
            return PrefsHolder.prefs;
        }

        /**
         * A compatible method to apply() for 9+
         */
        @SuppressLint("NewApi")
        public static void commitEditor(SharedPreferences.Editor editor) {
            // commit writes to disk synchronously on the caller's thread, while apply updates
            // memory at once and writes to disk in the background, so on API 9 and above a put
            // never blocks its caller on disk.
            if (Build.VERSION.SDK_INT < 9) {
                editor.commit();
            } else {
                editor.apply();
            }
        }

        // Only loads the preferences; nothing is removed.
        public static void clearAll() {
            getPrefs();
        }

        /**
         * Each put opens a fresh editor and commits a single key, so two puts in a row are two
         * separate writes, not one batch.
         */
        public static void putBoolean(String key, boolean value) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putBoolean(key, value);
            commitEditor(editor);
        }

        public static boolean getBoolean(String key, boolean defaultValue) {
            return getPrefs().getBoolean(key, defaultValue);
        }

        public static void putInt(String key, int value) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putInt(key, value);
            commitEditor(editor);
        }

        public static int getInt(String key, int defaultValue) {
            return getPrefs().getInt(key, defaultValue);
        }

        public static void putLong(String key, long value) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putLong(key, value);
            commitEditor(editor);
        }

        public static long getLong(String key, long defaultValue) {
            return getPrefs().getLong(key, defaultValue);
        }

        public static void putFloat(String key, float value) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putFloat(key, value);
            commitEditor(editor);
        }

        public static float getFloat(String key, float defaultValue) {
            return getPrefs().getFloat(key, defaultValue);
        }
    }

    public static void setUseXlog(boolean use) {
        Prefs.putBoolean("sp_use_xlog", use);
    }

    public static boolean isUseXlog() {
        // With nothing stored, xlog reads as on; normal logging below reads as off.
        return Prefs.getBoolean("sp_use_xlog", true);
    }

    public static void setUseNormalLog(boolean use) {
        Prefs.putBoolean("sp_use_normal_log", use);
    }

    public static boolean isUseNormalLog() {
        return Prefs.getBoolean("sp_use_normal_log", false);
    }

    public static long getNextShowSplash() {
        // This and the other splash getters return 0 until a value has been stored.
        return Prefs.getLong("nextShowSplash", 0l);
    }
    public static void setNextShowSplash(long t) {
        Prefs.putLong("nextShowSplash", t);
    }
    public static long getNextColdStartShowSplash() {
        return Prefs.getLong("nextColdStartShowSplash", 0l);
    }

    public static void setNextColdStartShowSplash(long t) {
        Prefs.putLong("nextColdStartShowSplash", t);
    }

    public static long getShowSplashInterval() {
        return Prefs.getLong("showSplashInterval", 0l);
    }
    public static void setShowSplashInterval(long t) {
        Prefs.putLong("showSplashInterval", t);
    }

    public static long getShowColdStartSplashInterval() {
        return Prefs.getLong("showColdStartSplashInterval", 0l);
    }
    public static void setShowColdStartSplashInterval(long t) {
        Prefs.putLong("showColdStartSplashInterval", t);
    }

    public static boolean isEnableDnsRemote() {
        // Defaults to true, so remote DNS stays on until setEnableDnsRemote stores false.
        return Prefs.getBoolean("sp_enable_dns_remote", true);
    }

    public static void setBuglySwitch(int buglySwitch) {
        Prefs.putInt("sp_bugly_switch", buglySwitch);
    }

    public static int getBuglySwitch() {
        // Defaults to 1 here and 3 for the setting below when never stored.
        return Prefs.getInt("sp_bugly_switch", 1);
    }

    public static void setBuglySetting(int setting) {
        Prefs.putInt("sp_bugly_setting", setting);
    }

    public static int getBuglySetting() {
        return Prefs.getInt("sp_bugly_setting", 3);
    }

    public static void setEnableDnsRemote(final String enable) {
        // Only the exact string "1" stores true; "0", "true", " 1" and null all store false, and
        // null does not throw because equals is called on the literal.
        Prefs.putBoolean("sp_enable_dns_remote", "1".equals(enable));
    }


    public static float getReportRate() {
        // Returns -1 until a rate has been stored, which lets callers tell "never set" apart from
        // a stored rate of 0 or above.
        return Prefs.getFloat("sp_report_rate", -1);
    }

    public static void setReportRate(final float reportRate) {
        Prefs.putFloat("sp_report_rate", reportRate);
    }

    public static int getReportSwitch() {
        // Defaults to 1, and the continue-last flag below to false, when never stored.
        return Prefs.getInt("sp_report_switch", 1);
    }

    public static void setReportSwitch(final int reportSwitch) {
        Prefs.putInt("sp_report_switch", reportSwitch);
    }


    public static boolean isDisContinueLast() {
        return Prefs.getBoolean("sp_dis_continuelast",false);
    }

    public static void setDisContinueLast(boolean enable) {
        Prefs.putBoolean("sp_dis_continuelast",enable);
    }


    // Names the remote-config code uses for the same settings.

    /** The server's quality-report switch; stored as the report switch. */
    public static void setOpenQuality(int openQuality) {
        // Writes the same key as setReportSwitch, so getReportSwitch returns this value.
        setReportSwitch(openQuality);
    }

    public static void setEnableDNS(String enable) {
        // Same parsing as setEnableDnsRemote: only "1" turns remote DNS on.
        setEnableDnsRemote(enable);
    }

    /** Minimum time between two splash ads on warm start, in milliseconds. */
    public static void setAdShowInterval(long millis) {
        setShowSplashInterval(millis);
    }

    /** Minimum time between two splash ads on cold start, in milliseconds. */
    public static void setAdColdShowInterval(long millis) {
        setShowColdStartSplashInterval(millis);
    }

    public static void setOpenXlog(boolean open) {
        // Writes "sp_use_xlog", the key isUseXlog reads; setOpenNormalLog likewise writes the key
        // isUseNormalLog reads.
        setUseXlog(open);
    }

    public static void setOpenNormalLog(boolean open) {
        setUseNormalLog(open);
    }

    /** 预加载偏好设置 */
    public static void clearPrefs() {
        Prefs.clearAll();
    }

}
