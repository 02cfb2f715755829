package com.tencent.reading.report;

import android.content.Context;

import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.util.Properties;

/**
 * Click and exposure events of the search, tag and subscription pages. Each method sends one boss
 * event named after it.
 */
public class ClickReporter {

    public static void report(Context context, String id) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("id", StringUtils.nullToEmpty(id));
        BossReporter.trackEventWithProps(context, "boss_click", properties);
    }

    public static void reportArticleClick(Context context, String articleId) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articleID", StringUtils.nullToEmpty(articleId));
        BossReporter.trackEventWithProps(context, "boss_article_click", properties);
    }

    public static void reportClearClick(Context context) {
        BossReporter.trackEvent(context, "boss_clear_click");
    }

    public static void reportClearDialogResult(Context context, boolean confirmed) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("result", confirmed ? "1" : "0");
        BossReporter.trackEventWithProps(context, "boss_clear_dialog_result", properties);
    }

    public static void reportClearDialogShow(Context context) {
        BossReporter.trackEvent(context, "boss_clear_dialog_show");
    }

    public static void reportExpandClick(Context context, String state) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("state", StringUtils.nullToEmpty(state));
        BossReporter.trackEventWithProps(context, "boss_expand_click", properties);
    }

    public static void reportFinishFromSlide(Context context) {
        BossReporter.trackEvent(context, "boss_finish_from_slide");
    }

    public static void reportGuideShown(Context context) {
        BossReporter.trackEvent(context, "boss_guide_shown");
    }

    public static void reportHasMoreClick(Context context) {
        BossReporter.trackEvent(context, "boss_has_more_click");
    }

    public static void reportJump(Context context) {
        BossReporter.trackEvent(context, "boss_jump");
    }

    public static void reportLoadMore(Context context) {
        BossReporter.trackEvent(context, "boss_load_more");
    }

    public static void reportMediaClick(Context context, String mediaId) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("media_id", StringUtils.nullToEmpty(mediaId));
        BossReporter.trackEventWithProps(context, "boss_media_click", properties);
    }

    public static void reportSearchBoxClick(Context context) {
        BossReporter.trackEvent(context, "boss_search_box_click");
    }

    public static void reportSearchResultItemClick(Context context) {
        BossReporter.trackEvent(context, "boss_search_result_item_click");
    }

    public static void reportSearchResultLoadMore(Context context) {
        BossReporter.trackEvent(context, "boss_search_result_load_more");
    }

    public static void reportSearchResultShow(Context context) {
        BossReporter.trackEvent(context, "boss_search_result_show");
    }

    public static void reportSubscribeButtonUpdate(Context context) {
        BossReporter.trackEvent(context, "boss_subscribe_button_update");
    }

    public static void reportSubscribeClick(Context context) {
        BossReporter.trackEvent(context, "boss_subscribe_click");
    }

    public static void reportTagItemClick(Context context) {
        BossReporter.trackEvent(context, "boss_tag_item_click");
    }

    public static void reportTagItemInit(Context context) {
        BossReporter.trackEvent(context, "boss_tag_item_init");
    }

    public static void reportUnsubscribeClick(Context context) {
        BossReporter.trackEvent(context, "boss_unsubscribe_click");
    }

    public static void reportView(Context context) {
        BossReporter.trackEvent(context, "boss_view");
    }

    public static void reportQaShow(Context context) {
        BossReporter.trackEvent(context, "boss_qa_show");
    }

    public static void reportQaItemClick(Context context, String qaId) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("qa_id", StringUtils.nullToEmpty(qaId));
        BossReporter.trackEventWithProps(context, "boss_qa_item_click", properties);
    }

    public static void reportQaClickDone(Context context) {
        BossReporter.trackEvent(context, "boss_qa_click_done");
    }

    public static void reportQaItemExposure(Context context, String qaId) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("qa_id", StringUtils.nullToEmpty(qaId));
        BossReporter.trackEventWithProps(context, "boss_qa_item_exposure", properties);
    }

    public static void reportQaMoreClick(Context context) {
        BossReporter.trackEvent(context, "boss_qa_more_click");
    }
}
