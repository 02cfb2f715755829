/*
 * Collects analytics fields through a fluent builder, turns the non-empty ones into a property set
 * and sends it through BossReporter. The event name is either the builder's eventName or one of
 * two fixed legacy names. Callers get a ReportBuilder from builder(context), chain setters, call
 * build() and then a report method. Each report call rebuilds the properties from the fields, so
 * one built instance can be sent more than once.
 */
package com.tencent.reading.boss;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;

@SuppressWarnings("ALL")
public class BossEventReport {
    private Context context;
    private String articleId;
    private String currentPage;
    private String nextArticleId;
    private String topicId;
    private String duration;
    private PropertiesSafeWrapper extras;
    private String currentTab;
    private String currentChannel;
    private String currentArea;
    private String currentElement;
    private String actionId;
    private String actionName;
    private String eventName;
    private PropertiesSafeWrapper extraParams;

    /**
     * Copies builder state field by field, and the pairing is not name to name. The builder's
     * actionId holds the tab from setCurrentTab and becomes current_tab. currentAreaValue becomes
     * current_area, and actionIdValue becomes action_id.
     */
    private BossEventReport(ReportBuilder builder) {
        context = builder.context;
        currentPage = builder.currentPage;
        articleId = builder.articleId;
        nextArticleId = builder.nextArticleId;
        topicId = builder.topicId;
        duration = builder.duration;
        extras = builder.extras;
        currentTab = builder.actionId;
        currentChannel = builder.currentChannel;
        currentArea = builder.currentAreaValue;
        currentElement = builder.currentElement;
        actionId = builder.actionIdValue;
        actionName = builder.currentArea;
        eventName = builder.eventName;
        extraParams = builder.extraParams;
    }

    public static ReportBuilder builder(Context context) {
        return new ReportBuilder(context);
    }

    /**
     * Each string field is added only when TextUtils.isEmpty is false, so null and "" produce no
     * key at all. The two maps are merged last, extras before extraParams, and putAll overwrites
     * existing keys. If currentPage is "home" and extras holds current_page "feed", the result
     * carries "feed"; an extraParams entry for the same key would win over both.
     */
    public PropertiesSafeWrapper buildProperties() {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        if (!TextUtils.isEmpty(currentPage)) {
            props.put("current_page", currentPage);
        }
        if (!TextUtils.isEmpty(articleId)) {
            props.put("article_id", articleId);
        }
        if (!TextUtils.isEmpty(nextArticleId)) {
            props.put("next_article_id", nextArticleId);
        }
        if (!TextUtils.isEmpty(topicId)) {
            props.put("topic_id", topicId);
        }
        if (!TextUtils.isEmpty(duration)) {
            props.put("duration", duration);
        }
        if (!TextUtils.isEmpty(currentTab)) {
            props.put("current_tab", currentTab);
        }
        if (!TextUtils.isEmpty(currentChannel)) {
            props.put("current_channel", currentChannel);
        }
        if (!TextUtils.isEmpty(currentArea)) {
            props.put("current_area", currentArea);
        }
        if (!TextUtils.isEmpty(currentElement)) {
            props.put("current_element", currentElement);
        }
        if (!TextUtils.isEmpty(actionId)) {
            props.put("action_id", actionId);
        }
        if (!TextUtils.isEmpty(actionName)) {
            props.put("action_name", actionName);
        }
        if (!CollectionUtils.isEmpty(extras)) {
            props.putAll(extras);
        }
        if (!CollectionUtils.isEmpty(extraParams)) {
            props.putAll(extraParams);
        }

        return props;
    }

    /**
     * Sends under the builder's eventName, which is passed on without any check here.
     */
    public void report() {
        PropertiesSafeWrapper props = buildProperties();
        BossReporter.trackEventWithProps(context, eventName, props);
    }

    /**
     * Sends the same properties as report(), but under a fixed event name; eventName is ignored.
     */
    public void reportPageVisitOld() {
        PropertiesSafeWrapper props = buildProperties();
        BossReporter.trackEventWithProps(context, "page_visit_old", props);
    }

    /**
     * Works like reportPageVisitOld, with the fixed module_exposure_old name.
     */
    public void reportModuleExposureOld() {
        PropertiesSafeWrapper props = buildProperties();
        BossReporter.trackEventWithProps(context, "module_exposure_old", props);
    }

    /**
     * Mutable and unsynchronized; each setter overwrites the earlier value and returns the builder
     * for chaining. build() copies the current field references, so later setter calls do not
     * change a report already built. The property-map objects themselves are still shared.
     */
    public static final class ReportBuilder {
        private Context context;
        private String articleId;
        private String currentPage;
        private String nextArticleId;
        private String topicId;
        private String duration;
        private PropertiesSafeWrapper extras;
        private String actionId;
        private String currentChannel;
        private String currentArea;
        private String currentElement;
        private String currentAreaValue;
        private String actionIdValue;
        private String eventName;
        private PropertiesSafeWrapper extraParams;

        private ReportBuilder(Context context) {
            this.context = context;
        }

        public ReportBuilder setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
            return this;
        }

        public ReportBuilder setArticleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        public ReportBuilder setNextArticleId(String nextArticleId) {
            this.nextArticleId = nextArticleId;
            return this;
        }

        public ReportBuilder setTopicId(String topicId) {
            this.topicId = topicId;
            return this;
        }

        public ReportBuilder setExtras(PropertiesSafeWrapper extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Stored in actionId, which the report constructor reads as the current tab.
         */
        public ReportBuilder setCurrentTab(String currentTab) {
            this.actionId = currentTab;
            return this;
        }

        public ReportBuilder setCurrentElement(String element) {
            this.currentElement = element;
            return this;
        }

        /**
         * Stored in currentAreaValue, which ends up under the current_area key.
         */
        public ReportBuilder setCurrentArea(String currentArea) {
            this.currentAreaValue = currentArea;
            return this;
        }

        /**
         * Stored in actionIdValue, which ends up under the action_id key.
         */
        public ReportBuilder setActionId(String actionId) {
            this.actionIdValue = actionId;
            return this;
        }

        public ReportBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public ReportBuilder setExtraParams(PropertiesSafeWrapper extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public BossEventReport build() {
            return new BossEventReport(this);
        }
    }
}
