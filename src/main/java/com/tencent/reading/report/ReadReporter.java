package com.tencent.reading.report;

import android.content.Context;

import com.tencent.reading.model.Envelope;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.util.Properties;

/**
 * Events of the reading rewards: red envelopes, check-in, messages and the cloud guide.
 */
public class ReadReporter {

    public static void report(Context context) {
        BossReporter.trackEvent(context, "boss_read_reward");
    }

    // The article type and what happened to the reward entry ("exp", "click").
    public static void report(String articleType, String action) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articleType", StringUtils.nullToEmpty(articleType));
        properties.put("action", StringUtils.nullToEmpty(action));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_read_reward_article", properties);
    }

    public static void reportClick(Context context, String item) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("item", StringUtils.nullToEmpty(item));
        BossReporter.trackEventWithProps(context, "boss_mine_item_click", properties);
    }

    public static void reportCheckInShown(Context context) {
        BossReporter.trackEvent(context, "boss_check_in_shown");
    }

    public static void reportMsgShown(Context context) {
        BossReporter.trackEvent(context, "boss_msg_shown");
    }

    public static void reportCloudGuideShow(Context context) {
        BossReporter.trackEvent(context, "boss_cloud_guide_show");
    }

    public static void reportCloudGuideClick(Context context) {
        BossReporter.trackEvent(context, "boss_cloud_guide_click");
    }

    public static void reportEnvelopeExposure(Context context, Envelope.IconData iconData) {
        BossReporter.trackEventWithProps(context, "boss_envelope_exposure", envelopeProperties(iconData));
    }

    public static void reportEnvelopeClick(Context context, Envelope.IconData iconData) {
        BossReporter.trackEventWithProps(context, "boss_envelope_click", envelopeProperties(iconData));
    }

    public static void reportEnvelopeTabClick(Context context, String position) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("position", StringUtils.nullToEmpty(position));
        BossReporter.trackEventWithProps(context, "boss_envelope_tab_click", properties);
    }

    public static void reportMineEnvelopeClick(Context context, String position) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("position", StringUtils.nullToEmpty(position));
        BossReporter.trackEventWithProps(context, "boss_mine_envelope_click", properties);
    }

    private static Properties envelopeProperties(Envelope.IconData iconData) {
        Properties properties = new PropertiesSafeWrapper();
        if (iconData != null) {
            properties.put("img", StringUtils.nullToEmpty(iconData.img));
            properties.put("url", StringUtils.nullToEmpty(iconData.url));
        }
        return properties;
    }
}
