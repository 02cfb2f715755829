/*
 * Collects article-related fields through a builder and sends them as one tracked event with a
 * property map. Callers chain the Builder setters, call build() to copy the values into a report,
 * then call report(). report() skips every empty string field and any non-positive duration, then
 * hands the map and event name to BossReporter. Only event name, channel id, article type and
 * article id have setters. From, media id, media name, status and duration stay at their defaults
 * (null or 0), so report() leaves them out.
 */
package com.tencent.reading.channel.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

public class ArticleReport {

    private Context context;

    private String from;
    private String eventName;
    private String mediaId;
    private String mediaName;
    private String status;
    private String channelId;
    private String articleType;
    private String articleId;
    private int duration;

    private ArticleReport(Builder builder) {
        this.context = builder.context;
        this.from = builder.from;
        this.eventName = builder.eventName;
        this.mediaId = builder.mediaId;
        this.mediaName = builder.mediaName;
        this.status = builder.status;
        this.channelId = builder.channelId;
        this.articleType = builder.articleType;
        this.articleId = builder.articleId;
        this.duration = builder.duration;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Builds a fresh property map on each call, so nothing from an earlier call carries over.
     */
    public void report() {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        if (!TextUtils.isEmpty(from)) {
            properties.put("from", from);
        }
        if (!TextUtils.isEmpty(mediaId)) {
            properties.put("media_id", mediaId);
        }
        if (!TextUtils.isEmpty(mediaName)) {
            properties.put("media_name", mediaName);
        }
        if (!TextUtils.isEmpty(status)) {
            properties.put("status", status);
        }
        if (!TextUtils.isEmpty(channelId)) {
            properties.put("channelId", channelId);
        }
        if (!TextUtils.isEmpty(articleType)) {
            properties.put("articleType", articleType);
        }
        if (!TextUtils.isEmpty(articleId)) {
            // The map key is spelled "articleID", unlike the other camel-case keys; the key, not
            // the field name, is what gets sent.
            properties.put("articleID", articleId);
        }
        // The default duration of 0 fails this check, so an unset duration is left out rather than
        // sent as zero.
        if (duration > 0) {
            properties.put("duration", duration);
        }
        // The event name is passed even when null or empty; only the properties are filtered.
        BossReporter.trackEventWithProps(context, eventName, properties);
    }

    public static final class Builder {

        private Context context;

        private String from;
        private String eventName;
        private String mediaId;
        private String mediaName;
        private String status;
        private String channelId;
        private String articleType;
        private String articleId;
        private int duration;

        /**
         * Reached only through ArticleReport.builder(context), which supplies the context that
         * report() later tracks against.
         */
        private Builder(Context context) {
            this.context = context;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setArticleType(String articleType) {
            this.articleType = articleType;
            return this;
        }

        public Builder setArticleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        /**
         * Copies the builder's current values into the report, so changes made to the builder
         * after build() do not reach the report.
         */
        public ArticleReport build() {
            return new ArticleReport(this);
        }

    }

}
