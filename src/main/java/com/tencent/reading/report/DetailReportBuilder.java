package com.tencent.reading.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/**
 * Builds one boss event of a detail page from named fields and sends it through BossReporter.
 * Only the fields that were set and are not empty become properties.
 */
public class DetailReportBuilder {
    private final Context context;
    private final Properties properties = new PropertiesSafeWrapper();
    private String event;

    private DetailReportBuilder(Context context) {
        this.context = context;
    }

    public static DetailReportBuilder create(Context context) {
        return new DetailReportBuilder(context);
    }

    public static DetailReportBuilder from(Context context) {
        return new DetailReportBuilder(context);
    }

    public static DetailReportBuilder of(Context context) {
        return new DetailReportBuilder(context);
    }

    public static DetailReportBuilder with(Context context) {
        return new DetailReportBuilder(context);
    }

    private DetailReportBuilder put(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            this.properties.put(key, value);
        }
        return this;
    }

    public DetailReportBuilder setEvent(String event) {
        this.event = event;
        return this;
    }

    public DetailReportBuilder setEventName(String event) {
        this.event = event;
        return this;
    }

    public DetailReportBuilder setPage(String page) {
        return put("page", page);
    }

    public DetailReportBuilder setPageName(String page) {
        return put("page", page);
    }

    public DetailReportBuilder setArea(String area) {
        return put("area", area);
    }

    public DetailReportBuilder setElement(String element) {
        return put("element", element);
    }

    public DetailReportBuilder setArticleId(String articleId) {
        return put("articleID", articleId);
    }

    public DetailReportBuilder setItemId(String itemId) {
        return put("articleID", itemId);
    }

    public DetailReportBuilder setArticleType(String articleType) {
        return put("articleType", articleType);
    }

    public DetailReportBuilder setChannelId(String channelId) {
        return put("chlid", channelId);
    }

    public DetailReportBuilder setRealServerId(String serverId) {
        return put("server_id", serverId);
    }

    public DetailReportBuilder setCardType(String cardType) {
        return put("card_type", cardType);
    }

    public DetailReportBuilder setExtra(Object extra) {
        return put("extra", extra != null ? String.valueOf(extra) : null);
    }

    public DetailReportBuilder setButtonEnabled(boolean enabled) {
        return put("button_enabled", enabled ? "1" : "0");
    }

    public DetailReportBuilder setSubscribeEnabled(boolean enabled) {
        return put("subscribe_enabled", enabled ? "1" : "0");
    }

    public DetailReportBuilder build() {
        return this;
    }

    public void send() {
        report();
    }

    /**
     * Without an event name nothing is sent.
     */
    public void report() {
        if (TextUtils.isEmpty(this.event)) {
            return;
        }
        BossReporter.trackEventWithProps(this.context, this.event, this.properties);
    }
}
