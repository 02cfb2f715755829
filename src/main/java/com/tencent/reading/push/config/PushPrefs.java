package com.tencent.reading.push.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.push.bridge.PushBridge;

/**
 * What the vendor push channels keep between runs: their tokens, the guid each token was
 * reported with, and when they registered and reported.
 */
public class PushPrefs {

    private static final String NAME = "push_vendor_prefs";

    private PushPrefs() {
    }

    private static SharedPreferences prefs() {
        return PushBridge.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getHwpushGuid() {
        return prefs().getString("hwpush_guid", "");
    }

    public static void setHwpushGuid(String value) {
        prefs().edit().putString("hwpush_guid", value).apply();
    }

    public static String getHwpushToken() {
        return prefs().getString("hwpush_token", "");
    }

    public static void setHwpushToken(String value) {
        prefs().edit().putString("hwpush_token", value).apply();
    }

    public static String getMipushGuid() {
        return prefs().getString("mipush_guid", "");
    }

    public static void setMipushGuid(String value) {
        prefs().edit().putString("mipush_guid", value).apply();
    }

    public static String getMipushRegId() {
        return prefs().getString("mipush_reg_id", "");
    }

    public static void setMipushRegId(String value) {
        prefs().edit().putString("mipush_reg_id", value).apply();
    }

    public static String getMzpushGuid() {
        return prefs().getString("mzpush_guid", "");
    }

    public static void setMzpushGuid(String value) {
        prefs().edit().putString("mzpush_guid", value).apply();
    }

    public static String getMzpushToken() {
        return prefs().getString("mzpush_token", "");
    }

    public static void setMzpushToken(String value) {
        prefs().edit().putString("mzpush_token", value).apply();
    }

    public static long getHwpushRegSuccessTime() {
        return prefs().getLong("hwpush_reg_success_time", 0L);
    }

    public static void setHwpushRegSuccessTime(long value) {
        prefs().edit().putLong("hwpush_reg_success_time", value).apply();
    }

    public static long getHwpushTokenReportTime() {
        return prefs().getLong("hwpush_token_report_time", 0L);
    }

    public static void setHwpushTokenReportTime(long value) {
        prefs().edit().putLong("hwpush_token_report_time", value).apply();
    }

    public static long getMipushRegReportTime() {
        return prefs().getLong("mipush_reg_report_time", 0L);
    }

    public static void setMipushRegReportTime(long value) {
        prefs().edit().putLong("mipush_reg_report_time", value).apply();
    }

    public static long getMipushRegSuccessTime() {
        return prefs().getLong("mipush_reg_success_time", 0L);
    }

    public static void setMipushRegSuccessTime(long value) {
        prefs().edit().putLong("mipush_reg_success_time", value).apply();
    }

    public static long getMzpushRegSuccessTime() {
        return prefs().getLong("mzpush_reg_success_time", 0L);
    }

    public static void setMzpushRegSuccessTime(long value) {
        prefs().edit().putLong("mzpush_reg_success_time", value).apply();
    }

    public static long getMzpushTokenReportTime() {
        return prefs().getLong("mzpush_token_report_time", 0L);
    }

    public static void setMzpushTokenReportTime(long value) {
        prefs().edit().putLong("mzpush_token_report_time", value).apply();
    }

    public static boolean isMipushRunning() {
        return prefs().getBoolean("mipush_running", false);
    }

    public static void setMipushRunning(boolean running) {
        prefs().edit().putBoolean("mipush_running", running).apply();
    }

    public static boolean isMiPushRunning() {
        return isMipushRunning();
    }

    public static void setMiPushRunning(boolean running) {
        setMipushRunning(running);
    }
}
