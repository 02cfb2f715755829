package com.tencent.reading.module.splash;

import android.content.Context;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * Boss reports of the splash ad flow: the request, the ad load, the time until the ad library
 * answered and how the splash ended.
 */
public class SplashLoader {

    /**
     * Copies the launch properties and adds the network state and the start type.
     */
    public static PropertiesSafeWrapper buildProperties(int netStatus, boolean isColdStart, PropertiesSafeWrapper launchProps) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper(launchProps);
        props.setProperty("net_status", String.valueOf(netStatus));
        props.setProperty("start_type", isColdStart ? "cold" : "hot");
        return props;
    }

    public static void load(Context context, boolean isPreload, PropertiesSafeWrapper props) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper(props);
        p.setProperty("preload", String.valueOf(isPreload));
        BossReporter.trackEventWithProps(context, "boss_splash_request", p);
    }

    public static void loadAd(Context context, boolean isPreload, String adText, PropertiesSafeWrapper props) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper(props);
        p.setProperty("preload", String.valueOf(isPreload));
        p.setProperty("ad_text", adText == null ? "" : adText);
        BossReporter.trackEventWithProps(context, "boss_splash_ad_show", p);
    }

    /**
     * costTime is the time in ms from the request until the ad library answered, with or without
     * an ad.
     */
    public static void report(Context context, long costTime, boolean timeout, boolean nonAd, PropertiesSafeWrapper props) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper(props);
        p.setProperty("cost_time", String.valueOf(costTime));
        p.setProperty("timeout", String.valueOf(timeout));
        p.setProperty("has_ad", String.valueOf(!nonAd));
        BossReporter.trackEventWithProps(context, "boss_splash_ad_result", p);
    }

    public static void report(Context context, int type, boolean success) {
        reportSplash(context, type, success);
    }

    /**
     * type tells how the splash ended, e.g. 1 for a finished splash and 3 for an ad that could
     * not be shown.
     */
    public static void reportSplash(Context context, int type, boolean success) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.setProperty("type", String.valueOf(type));
        p.setProperty("success", String.valueOf(success));
        BossReporter.trackEventWithProps(context, "boss_splash_end", p);
    }
}
