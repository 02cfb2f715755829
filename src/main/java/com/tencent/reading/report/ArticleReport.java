/*
 * Builds one analytics event for an article through a fluent Builder and sends it to BossReporter.
 * Callers get a Builder from of or builder, set fields with setters that return the same Builder,
 * and call build to get an ArticleReport. The constructor copies the Builder's fields into the
 * report. report (or send) then turns every non-empty field into a property under a fixed key and
 * passes it with the event name to BossReporter.trackEventWithProps.
 */
package com.tencent.reading.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

public class ArticleReport {
    private String articleId;
    private Context context;
    private String articleType;
    private boolean flag;
    private String from;
    private String subFrom;
    private String eventName;//事件
    private String channel;
    private String currentTab;
    private String enterFrom;
    private String weiboType;

    /**
     * Private, so instances come only from Builder.build. Each of the eleven Builder fields is
     * copied, so changing the Builder after build does not affect a report already built.
     */
    private ArticleReport(Builder builder) {
        this.context = builder.context;
        this.articleType = builder.articleType;
        this.flag = builder.flag;
        this.articleId = builder.articleId;
        this.from = builder.from;
        this.subFrom = builder.subFrom;
        this.eventName = builder.eventName;
        this.enterFrom = builder.enterFrom;
        this.channel = builder.channel;
        this.weiboType = builder.weiboType;
        this.currentTab = builder.currentTab;
    }

    /**
     * Each field is added under its own key only when TextUtils.isEmpty is false, so null and ""
     * are both left out and no null value reaches put. For example, articleId "123" with channel
     * "" sends only articleID=123.
     */
    public void report() {
        Properties properties = new PropertiesSafeWrapper();

        if (!TextUtils.isEmpty(from)) {
            properties.put("from", from);
        }
        if (!TextUtils.isEmpty(subFrom)) {
            properties.put("key_sub_from", subFrom);
        }
        if (!TextUtils.isEmpty(articleType)) {
            properties.put("articleType", articleType);
        }
        if (!TextUtils.isEmpty(articleId)) {
            properties.put("articleID", articleId);
        }
        if (!TextUtils.isEmpty(enterFrom)) {
            properties.put("enter_from", enterFrom);
        }
        if (!TextUtils.isEmpty(channel)) {
            properties.put("channel", channel);
        }
        if (!TextUtils.isEmpty(weiboType)) {
            properties.put("weibo_type", weiboType);
        }
        if (!TextUtils.isEmpty(currentTab)) {
            properties.put("currentTab", currentTab);
        }

        // eventName is not checked here, unlike EventReporter.reportEventWithParams, which returns
        // early on an empty name.
        BossReporter.trackEventWithProps(context, eventName, properties);
    }

    /**
     * Delegates to report, so every call sends a new event and the same instance can be reported
     * more than once.
     */
    public void send() {
        report();
    }

    /**
     * Does the same as builder: each call returns a fresh Builder holding only the context.
     */
    public static Builder of(Context context) {
        return new Builder(context);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Setters only store values and return this for chaining, and nothing is validated until
     * report builds the properties.
     */
    public static final class Builder {
        private Context context;
        private String articleType;
        private boolean flag;
        private String articleId;
        private String from;
        private String enterFrom;
        private String subFrom;
        private String eventName;
        private String channel;
        private String currentTab;
        private String weiboType;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setArticleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        // The names below are the ones some callers use for the setters of this builder.
        public Builder setEvent(String eventName) {
            return setEventName(eventName);
        }

        /**
         * Stores into articleId, which report sends under the key articleID.
         */
        public Builder setItemId(String articleId) {
            return setArticleId(articleId);
        }

        public Builder setChannelId(String channel) {
            return setChannel(channel);
        }

        public Builder channel(String channel) {
            return setChannel(channel);
        }

        public Builder from(String fromKey) {
            return setFrom(fromKey);
        }

        public Builder setTab(String currentTab) {
            return setCurrentTab(currentTab);
        }

        public Builder setTabType(String currentTab) {
            return setCurrentTab(currentTab);
        }

        /**
         * Only builds and does not send; the caller still has to call report or send on the
         * returned ArticleReport.
         */
        public ArticleReport report() {
            return build();
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        /**
         * Writes the same from field as setFrom, so whichever of the two is called last wins.
         */
        public Builder setFromChannelId(String channelId) {
            this.from = channelId;
            return this;
        }

        public Builder setFrom(String fromKey) {
            this.from = fromKey;
            return this;
        }

        // 设置的是上报的事件名
        public Builder setSubFrom(String fromKey) {
            // Writes eventName, so it overwrites a value set by setEvent or setEventName, and the
            // last call wins.
            this.eventName = fromKey;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setCurrentTab(String currentTab) {
            this.currentTab = currentTab;
            return this;
        }

        /**
         * Can be called repeatedly, and each call returns a separate report built from the
         * Builder's values at that moment.
         */
        public ArticleReport build() {
            return new ArticleReport(this);
        }
    }
}
