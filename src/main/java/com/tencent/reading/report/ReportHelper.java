/*
 * Turns user actions into analytics events and hands them to BossReporter. Most methods fill a
 * fresh PropertiesSafeWrapper with key/value pairs taken from their arguments or from app
 * singletons. They then call trackEventWithProps with either a fixed event name or one the caller
 * passes in. A few methods send bare events through trackEvent, trackEventFrom or
 * trackBeginKVEvent, one goes through the ElementAreaReport builder, and one saves a version
 * through FileDownloadManager and sends nothing. reportRomInfo collects ROM data on a background
 * thread before it reports, and the methods near the end forward under other names to the earlier
 * ones or add a few similar events.
 */
package com.tencent.reading.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.mediacenter.MediaHeartCenterActivity;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.NewsVersion;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.module.home.main.skin.SkinInfo;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.RomInfoUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.download.filedownload.FileDownloadManager;

import java.util.Properties;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds only static methods. No method reads or writes shared state, so they can be called in any
 * order and from any thread that may use the reporters they call.
 */
public class ReportHelper {
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;

    /**
     * The article id goes under "articleID" with a capital "ID", while reportMessageClickArticle
     * uses "article_id". Keep the key each event already uses, or the two can't be matched up.
     */
    public static void reportJumpToArticle(Context context, String str, String str2) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articleID", str);
        properties.put("from", str2);
        BossReporter.trackEventWithProps(context, "boss_user_detail_jump_to_article", properties);
    }

    /**
     * The argument order differs from the key order: str is the article id, str2 the article type
     * and str3 the origin.
     */
    public static void reportMessageClickArticle(Context context, String str, String str2, String str3) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("from", str3);
        properties.put("articletype", str2);
        properties.put("article_id", str);
        BossReporter.trackEventWithProps(context, "boss_user_message_click_article", properties);
    }

    /**
     * str is sent as given under "action"; no value is checked or defaulted.
     */
    public static void reportPraiseMark(Context context, String str) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("action", str);
        BossReporter.trackEventWithProps(context, "boss_user_detail_praise_mark", properties);
    }

    // The reply click with the action taken on it ("up", "down").
    public static void reportReplyClick(Context context, String action) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("action", action);
        BossReporter.trackEventWithProps(context, "boss_user_center_reply_click", properties);
    }

    /**
     * Uses the same event name as the overload above but sends no properties, so this event
     * arrives both with and without an "action" key.
     */
    public static void reportReplyClick(Context context) {
        BossReporter.trackEvent(context, "boss_user_center_reply_click");
    }

    /**
     * Both flags are strings chosen by the caller, so the caller sets their format, not this
     * method.
     */
    public static void reportDelMark(Context context, String str, String str2) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("is_multi", str);
        properties.put("deleted", str2);
        BossReporter.trackEventWithProps(context, "boss_user_detail_del_mark", properties);
    }

    /**
     * The caller supplies the event name as str. isLive is stored as a boxed Boolean through put,
     * not as a string, because Properties.setProperty accepts only String values.
     */
    public static void reportNewsEvent(Context context, String str, String str2, boolean z) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("newsId", str2);
        properties.put("isLive", Boolean.valueOf(z));
        BossReporter.trackEventWithProps(context, str, properties);
    }

    /**
     * A null focusTag still sends the event, with empty strings for both tag_name and tag_id.
     */
    public static void reportFocusTagEnter(Context context, FocusTag focusTag, String str) {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("tag_name", focusTag != null ? focusTag.getTagName() : "");
        properties.setProperty("tag_id", focusTag != null ? focusTag.getId() : "");
        properties.setProperty("enter_from", str);
        BossReporter.trackEventWithProps(context, "boss_focus_tag_detail_page_enter", properties);
    }

    /**
     * The origin goes under "key_reward_enter_from", not the "enter_from" key the other enter
     * events use.
     */
    public static void reportRewardEnter(Context context, String str) {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("key_reward_enter_from", str);
        BossReporter.trackEventWithProps(context, "boss_reward_enter_event", properties);
    }

    /**
     * Sends nothing through BossReporter. It builds an element-area report for area "article" with
     * the shared action from BossCommonParams and element info built from item, and send() ends
     * the chain.
     */
    public static void reportArticleGood(Item item) {
        ElementAreaReport.create().setArea("article").setAction(BossCommonParams.getAction()).setElement(ElementInfoBuilder.buildElementInfo(item)).send();
    }

    public static void reportMediaEnter(Context context, RssCatListItem rssCatListItem, String str) {
        // A null or empty origin is replaced with "unknown", so enter_from is never empty here.
        if (TextUtils.isEmpty(str)) {
            str = "unknown";
        }
        Properties properties = new PropertiesSafeWrapper();
        String str2 = "";
        // When getChlid() equals the literal "88888", the media id comes from getOm_chlid();
        // otherwise the channel id is used. For example, chlid "88888" with om_chlid "abc" gives
        // media_id "abc". A null item leaves both the id and the reason empty.
        if (rssCatListItem != null) {
            str2 = "88888".equals(rssCatListItem.getChlid()) ? rssCatListItem.getOm_chlid() : rssCatListItem.getChlid();
        }
        properties.setProperty("media_id", str2);
        properties.setProperty("enter_from", str);
        properties.setProperty("media_recommend_reason", rssCatListItem != null ? rssCatListItem.getNotNullRecommendReason() : "");
        BossReporter.trackEventWithProps(context, "boss_media_center_enter", properties);
    }

    public static void reportMediaSubscribe(Context context, RssCatListItem rssCatListItem, String str, String str2) {
        // Passes an empty enter_from, which reportMediaSubscribeAction leaves out of the event
        // entirely.
        reportMediaSubscribeAction(context, rssCatListItem, str, str2, "");
    }

    public static void reportMediaSubscribeAction(Context context, RssCatListItem rssCatListItem, String str, String str2, String str3) {
        Properties properties = new PropertiesSafeWrapper();
        String str4 = "";
        // The id is picked as in reportMediaEnter, and then a cardType of 1 replaces it with
        // getUin(). This check runs last, so for cardType 1 with chlid "88888" the uin wins over
        // om_chlid. Moving it earlier would change which id is sent.
        if (rssCatListItem != null) {
            str4 = "88888".equals(rssCatListItem.getChlid()) ? rssCatListItem.getOm_chlid() : rssCatListItem.getChlid();
            if (rssCatListItem.cardType == 1) {
                str4 = rssCatListItem.getUin();
            }
        }
        properties.setProperty("media_id", str4);
        properties.setProperty("action", str);
        properties.setProperty("from", str2);
        // enter_from is added only when str3 is non-empty. A null or empty str3 leaves the key out
        // rather than sending an empty value.
        if (!TextUtils.isEmpty(str3)) {
            properties.setProperty("enter_from", str3);
        }
        BossReporter.trackEventWithProps(context, "boss_media_subscribe_action", properties);
    }

    public static void reportFocusTagAction(Context context, FocusTag focusTag, String str, String str2) {
        // Forwards with an empty enter_from, so the key is left out.
        reportFocusTagActionFrom(context, focusTag, str, str2, "");
    }

    /**
     * str is the action and str2 the origin, the reverse of the order they are written in. A null
     * tag gives empty tag fields, and an empty str3 leaves out enter_from.
     */
    public static void reportFocusTagActionFrom(Context context, FocusTag focusTag, String str, String str2, String str3) {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("tag_name", focusTag != null ? focusTag.getTagName() : "");
        properties.setProperty("tag_id", focusTag != null ? focusTag.getId() : "");
        properties.setProperty("from", str2);
        properties.setProperty("action", str);
        if (!TextUtils.isEmpty(str3)) {
            properties.setProperty("enter_from", str3);
        }
        BossReporter.trackEventWithProps(context, "boss_focus_tag_subscribe_action", properties);
    }

    /**
     * isLive and type go in through put as a boxed Boolean and a boxed Integer, so their values
     * are not strings.
     */
    public static void reportLiveVideoClick(Context context, String str, boolean z, int i) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("newsId", str);
        properties.put("isLive", Boolean.valueOf(z));
        properties.put("type", Integer.valueOf(i));
        BossReporter.trackEventWithProps(context, "boss_live_video_click", properties);
    }

    /**
     * Sends no analytics event. It saves newsVersion's version under the key str through
     * FileDownloadManager, and a null newsVersion makes the call do nothing.
     */
    public static void reportNewsVersion(String str, NewsVersion newsVersion) {
        if (newsVersion != null) {
            FileDownloadManager.saveVersion(str, newsVersion.getVersion());
        }
    }

    /**
     * The event name is the last parameter here, unlike reportNewsEvent, which takes it second.
     */
    public static void reportIdUrlEvent(Context context, String str, String str2, String str3) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("id", str);
        properties.put("url", str2);
        BossReporter.trackEventWithProps(context, str3, properties);
    }

    /**
     * As with reportIdUrlEvent, but with a "source" value; the event name is the fourth string.
     */
    public static void reportIdUrlSourceEvent(Context context, String str, String str2, String str3, String str4) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("id", str);
        properties.put("url", str2);
        properties.put("source", str3);
        BossReporter.trackEventWithProps(context, str4, properties);
    }

    public static void reportTypo(Context context, String str) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("type", str);
        BossReporter.trackEventWithProps(context, "boss_report_typos", propertiesSafeWrapper);
    }

    /**
     * Reads the push setting from SettingManager at the time of the call and sends "1" when push
     * is on and "0" otherwise. The context is the application instance, so callers need no
     * Context.
     */
    public static void reportPushState() {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("pushState", SettingManager.getInstance().getSettingInfo().isIfPush() ? "1" : "0");
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_push_state", properties);
    }

    public static void reportRomInfo() {
        // ROM info is gathered on the io scheduler, then reported on a task executor thread
        Observable.create(new Action1<Emitter<Object>>() {
            @Override
            public void call(Emitter<Object> emitter) {
                // prepare() runs on the io thread before anything is emitted, which ensures
                // getRomInfo() below sees the prepared data. Reading it before prepare finished
                // could return data that isn't ready.
                RomInfoUtils.getInstance().prepare();
                // The null item carries no data. It only fires the subscriber once, and
                // onCompleted then ends the stream.
                emitter.onNext(null);
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(TaskExecutor.getExecutor(3))).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                // Runs on the executor from TaskExecutor.getExecutor(3), not on the io thread or
                // the caller's thread.
                PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                propertiesSafeWrapper.put("manufacturer", Build.MANUFACTURER);
                propertiesSafeWrapper.put("brand", Build.BRAND);
                propertiesSafeWrapper.put("model", Build.MODEL);
                propertiesSafeWrapper.put("releaseVersion", Build.VERSION.RELEASE);
                // Expects an array with the ROM name at index 0 and the version at index 1. romStr
                // joins them, so name "X" with version "2" gives "X_aReading_2".
                String[] romInfo = RomInfoUtils.getInstance().getRomInfo();
                propertiesSafeWrapper.put("romName", romInfo[0]);
                propertiesSafeWrapper.put("romVersion", romInfo[1]);
                propertiesSafeWrapper.put("romStr", romInfo[0] + "_aReading_" + romInfo[1]);
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_rom_info", propertiesSafeWrapper);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                // Any error that reaches the stream, such as one from prepare(), only prints a
                // stack trace, so no boss_rom_info event is sent for that call.
                th.printStackTrace();
            }
        });
    }

    public static void reportCommentSort(String str) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("type", str);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_sort_click", properties);
    }

    public static void reportCommentReplyClick(Comment comment, String str) {
        Properties properties = new PropertiesSafeWrapper();
        // A null comment leaves out the type key, and only a null str leaves out the origin. An
        // empty string is still sent, unlike the TextUtils.isEmpty checks elsewhere.
        if (comment != null) {
            properties.put("key_header_click_type", comment.getCommentType());
        }
        if (str != null) {
            properties.put("key_header_click_from_type", str);
        }
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_reply_click", properties);
    }

    public static void reportGotoCommentReplyList(Comment comment, String str) {
        Properties properties = new PropertiesSafeWrapper();
        // Same rules as reportCommentReplyClick, plus an "is_god" Boolean that is present only
        // when the comment is non-null.
        if (comment != null) {
            properties.put("key_header_click_type", comment.getCommentType());
            properties.put("is_god", Boolean.valueOf(comment.isGodComment()));
        }
        if (str != null) {
            properties.put("key_header_click_from_type", str);
        }
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_goto_comment_reply_list_click", properties);
    }

    public static void reportUserCenterTabVisit(Context context, String str, String str2, String str3, String str4) {
        // Nothing is sent when the tab str2 is empty. The arguments map as str to type, str2 to
        // tab, str3 to userid and str4 to from.
        if (!StringUtils.isEmpty(str2)) {
            Properties properties = new PropertiesSafeWrapper();
            properties.setProperty("tab", str2);
            properties.setProperty("type", str);
            properties.setProperty("from", str4);
            properties.setProperty("userid", str3);
            BossReporter.trackEventWithProps(context, "boss_user_center_tab_visit", properties);
        }
    }

    public static void reportUserCenterWeiboUp(Context context, String str, String str2, boolean z) {
        String str3;
        // str must not be null because contains() is called on it. Keys without
        // "media_center_weibo_" send nothing.
        if (str.contains("media_center_weibo_")) {
            // The user id is the last "_"-separated segment of the key
            String[] split = str.split("_");
            // Takes the last "_"-separated part as the user id, so "media_center_weibo_12345"
            // gives "12345". A key ending in "_" yields "weibo", because String.split drops
            // trailing empty strings.
            String str4 = split[split.length - 1];
            if (!str4.contains("media_center_weibo_")) {
                // The origin comes from the calling screen's type: "media" for a
                // MediaHeartCenterActivity context and "vip" for every other context.
                if (context instanceof MediaHeartCenterActivity) {
                    str3 = "media";
                } else {
                    str3 = "vip";
                }
                Properties properties = new PropertiesSafeWrapper();
                properties.setProperty("from", str3);
                properties.setProperty("userid", str4);
                properties.setProperty("weibo_id", str2);
                // A true z sends "like" and a false z sends "unlike".
                properties.setProperty("action", z ? "like" : "unlike");
                BossReporter.trackEventWithProps(context, "boss_user_center_weibo_up", properties);
            }
        }
    }

    public static void reportUserCenterEnter(Context context, String str, boolean z) {
        Properties properties = new PropertiesSafeWrapper();
        // The flag picks "vip" or "common" as the origin, and the user id is passed as given.
        properties.setProperty("from", z ? "vip" : "common");
        properties.setProperty("userid", str);
        BossReporter.trackEventWithProps(context, "boss_user_center_enter", properties);
    }

    public static void reportMediaShareClick(Context context, String str) {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("media_id", str);
        BossReporter.trackEventWithProps(context, "boss_media_center_share_click", properties);
    }

    public static void reportSkinState(Context context, long j, String str, String str2) {
        Properties properties = new PropertiesSafeWrapper();
        // skin_id is a boxed Long, not a string, so it is stored with put.
        properties.put("skin_id", Long.valueOf(j));
        properties.put("skin_name", str);
        properties.put("skin_version", str2);
        BossReporter.trackEventWithProps(context, "boss_skin_state", properties);
    }

    public static void reportSkinCellClick() {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        // Reads the current skin at call time. With no current skin, both id and version are sent
        // as 0.
        SkinInfo currentSkinInfo2 = SkinConfigManager.getInstance().getCurrentSkinInfo2();
        propertiesSafeWrapper.put("skin_id", Long.valueOf(currentSkinInfo2 == null ? 0 : currentSkinInfo2.id));
        propertiesSafeWrapper.put("skin_version", currentSkinInfo2 == null ? Integer.valueOf(0) : currentSkinInfo2.subVersion);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_skin_cell_click", propertiesSafeWrapper);
    }

    public static void reportSkinPageQuit(Context context) {
        BossReporter.trackEvent(context, "boss_skin_page_quit");
    }

    public static void reportSkinPageExposure() {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        SkinInfo currentSkinInfo2 = SkinConfigManager.getInstance().getCurrentSkinInfo2();
        propertiesSafeWrapper.put("skin_id", Long.valueOf(currentSkinInfo2 == null ? 0 : currentSkinInfo2.id));
        propertiesSafeWrapper.put("skin_version", currentSkinInfo2 == null ? Integer.valueOf(0) : currentSkinInfo2.subVersion);
        // Shares the generic boss_page_exposure event name, so the fixed pageName is what
        // separates this exposure from other pages.
        propertiesSafeWrapper.put("pageName", "KBSkinViewController");
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_page_exposure", propertiesSafeWrapper);
    }

    public static void reportSkinPreviewExposure(SkinInfo skinInfo) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("skin_id", Long.valueOf(skinInfo == null ? 0 : skinInfo.id));
        propertiesSafeWrapper.put("skin_version", skinInfo == null ? Integer.valueOf(0) : skinInfo.subVersion);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_skin_preview_exposure", propertiesSafeWrapper);
    }

    public static void reportSkinTransform(SkinInfo skinInfo) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        // The pre_ values are whatever SkinConfigManager reports as current when this runs.
        // Calling it after the new skin is applied would make both pairs show the same skin. A
        // null skinInfo sends 0 for the new id and version.
        SkinInfo currentSkinInfo2 = SkinConfigManager.getInstance().getCurrentSkinInfo2();
        propertiesSafeWrapper.put("pre_skin_id", Long.valueOf(currentSkinInfo2 == null ? 0 : currentSkinInfo2.id));
        propertiesSafeWrapper.put("pre_skin_version", currentSkinInfo2 == null ? Integer.valueOf(0) : currentSkinInfo2.subVersion);
        propertiesSafeWrapper.put("skin_id", Long.valueOf(skinInfo == null ? 0 : skinInfo.id));
        propertiesSafeWrapper.put("skin_version", skinInfo == null ? Integer.valueOf(0) : skinInfo.subVersion);
        propertiesSafeWrapper.put("trigger", "preview");
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_skin_transform", propertiesSafeWrapper);
    }

    public static void reportSkinTipsExposure(SkinInfo skinInfo) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("skin_id", Long.valueOf(skinInfo == null ? 0 : skinInfo.id));
        propertiesSafeWrapper.put("skin_version", skinInfo == null ? Integer.valueOf(0) : skinInfo.subVersion);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_skin_tips_exposure", propertiesSafeWrapper);
    }

    public static void reportSkinTipsChoice(SkinInfo skinInfo, int i) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        // The choice int is sent as given, and trigger is fixed to "tips" to set it apart from the
        // "preview" trigger used by the transform and close events.
        propertiesSafeWrapper.put("skin_id", Long.valueOf(skinInfo == null ? 0 : skinInfo.id));
        propertiesSafeWrapper.put("skin_version", skinInfo == null ? Integer.valueOf(0) : skinInfo.subVersion);
        propertiesSafeWrapper.put("choice", Integer.valueOf(i));
        propertiesSafeWrapper.put("trigger", "tips");
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_skin_tips_choice", propertiesSafeWrapper);
    }

    public static void reportSkinPreviewClose(SkinInfo skinInfo) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("skin_id", Long.valueOf(skinInfo == null ? 0 : skinInfo.id));
        propertiesSafeWrapper.put("skin_version", skinInfo == null ? Integer.valueOf(0) : skinInfo.subVersion);
        // The trigger is fixed to "preview", as in reportSkinTransform.
        propertiesSafeWrapper.put("trigger", "preview");
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_skin_preview_close", propertiesSafeWrapper);
    }

    public static void reportDetailCrash(String str, String str2) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("key_detail_crash_type", str);
        propertiesSafeWrapper.put("key_detail_crash_msg", str2);
        // Goes through trackBeginKVEvent rather than trackEventWithProps, and its event name has
        // no "boss_" prefix.
        BossReporter.trackBeginKVEvent(Application.getInstance(), "detail_crash", propertiesSafeWrapper);
    }

    public static void reportCommentListSingleClick(Comment comment, String str) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        // A null comment or a null str leaves out the matching key, and the event is still sent.
        if (comment != null) {
            propertiesSafeWrapper.put("key_header_click_type", comment.getCommentType());
        }
        if (str != null) {
            propertiesSafeWrapper.put("key_header_click_from_type", str);
        }
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_list_single_click", propertiesSafeWrapper);
    }

    public static void reportCommentReplyEntranceExposure(Comment comment) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        // Only the comment type is added, and only when the comment is non-null.
        if (comment != null) {
            propertiesSafeWrapper.put("key_header_click_type", comment.getCommentType());
        }
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_reply_extrance_exposure", propertiesSafeWrapper);
    }

    public static void reportCommentPicSelectClick() {
        BossReporter.trackEvent(Application.getInstance(), "boss_comment_pic_select_click");
    }

    public static void reportCommentLocateClick(Context context, String str) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("action", str);
        BossReporter.trackEventWithProps(context, "boss_comment_locate_click", properties);
    }

    public static void reportCommentSendClick() {
        BossReporter.trackEvent(Application.getInstance(), "boss_comment_send_btn_click");
    }

    public static void reportLocationMapBack(String str) {
        // trackEventFrom takes the origin str before the event name. The four methods below follow
        // the same pattern.
        BossReporter.trackEventFrom(Application.getInstance(), str, "boss_location_map_activity_back_btn");
    }

    public static void reportLocationMapOk(String str) {
        BossReporter.trackEventFrom(Application.getInstance(), str, "boss_location_map_activity_ok_btn");
    }

    public static void reportLocationMapItemClick(String str) {
        BossReporter.trackEventFrom(Application.getInstance(), str, "boss_location_map_activity_item_click");
    }

    public static void reportLocationMapLoadMore(String str) {
        BossReporter.trackEventFrom(Application.getInstance(), str, "boss_location_map_activity_load_more");
    }

    public static void reportLocationMapFocusCenter(String str) {
        BossReporter.trackEventFrom(Application.getInstance(), str, "boss_location_map_activity_focus_center_btn_click");
    }

    public static void reportChatPreviewBack() {
        BossReporter.trackEvent(Application.getInstance(), "boss_chat_preview_back");
    }

    public static void reportChatPreviewOk() {
        BossReporter.trackEvent(Application.getInstance(), "boss_chat_preview_ok");
    }

    public static void reportCommentOpenDialog(int i) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        // The page position is always sent. Only a value of 1 also adds the "comment_page" marker,
        // so 1 gives both keys while 0 gives only key_page_pos.
        propertiesSafeWrapper.put("key_page_pos", Integer.valueOf(i));
        if (i == 1) {
            propertiesSafeWrapper.put("comment_page", "comment_page");
        }
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_open_dialog_click", propertiesSafeWrapper);
    }

    public static void reportCommentFavorClick(int i, String str) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("key_page_pos", Integer.valueOf(i));
        propertiesSafeWrapper.put("article_type", str);
        // Same page-position rule as reportCommentOpenDialog, with the article type always added.
        if (i == 1) {
            propertiesSafeWrapper.put("comment_page", "comment_page");
        }
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_list_click_favor_btn", propertiesSafeWrapper);
    }

    /**
     * str is the event name. The three ints are boxed as Integers, and i2 carries the vip flag as
     * a number rather than a Boolean.
     */
    public static void reportRoseTab(String str, int i, int i2, String str2, int i3) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("key_rose_tab_type", Integer.valueOf(i));
        propertiesSafeWrapper.put("key_is_vip", Integer.valueOf(i2));
        propertiesSafeWrapper.put("key_rose_data_type", str2);
        propertiesSafeWrapper.put("key_rose_cell_type", Integer.valueOf(i3));
        BossReporter.trackEventWithProps(Application.getInstance(), str, propertiesSafeWrapper);
    }

    public static void reportCommentPopShare(Comment comment, int i, String str) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        // key_page_pos is added only together with the comment type, so a null comment drops the
        // page position as well.
        if (comment != null) {
            propertiesSafeWrapper.put("key_header_click_type", comment.getCommentType());
            propertiesSafeWrapper.put("key_page_pos", Integer.valueOf(i));
        }
        if (str != null) {
            propertiesSafeWrapper.put("key_header_click_from_type", str);
        }
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_pop_share", propertiesSafeWrapper);
    }

    public static void reportRoseRewardItemClick() {
        // Passes null as the properties map to trackBeginKVEvent.
        BossReporter.trackBeginKVEvent(Application.getInstance(), "boss_rose_reward_list_item_click", null);
    }

    /**
     * The event name is the first argument here, but the last in reportSpreadAccount, even though
     * both send author_id and spread_id.
     */
    public static void reportSpreadAuthor(String str, String str2, String str3, String str4) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("business_id", str2);
        propertiesSafeWrapper.put("author_id", str3);
        propertiesSafeWrapper.put("spread_id", str4);
        BossReporter.trackEventWithProps(Application.getInstance(), str, propertiesSafeWrapper);
    }

    /**
     * str is the account id, and the event name comes fourth.
     */
    public static void reportSpreadAccount(String str, String str2, String str3, String str4) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("account_id", str);
        propertiesSafeWrapper.put("author_id", str2);
        propertiesSafeWrapper.put("spread_id", str3);
        BossReporter.trackEventWithProps(Application.getInstance(), str4, propertiesSafeWrapper);
    }

    /**
     * Sends the clicked word under "content" with the author, spread and link ids, all as given.
     */
    public static void reportOlinkWordClick(String str, String str2, String str3, String str4) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("content", str);
        propertiesSafeWrapper.put("author_id", str2);
        propertiesSafeWrapper.put("spread_id", str3);
        propertiesSafeWrapper.put("olink_id", str4);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_trade_olink_word_btn_click", propertiesSafeWrapper);
    }

    /**
     * Its event name uses a "kb_" prefix instead of "boss_".
     */
    public static void reportMyTab(String str) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("from", str);
        BossReporter.trackEventWithProps(Application.getInstance(), "kb_my_tab", properties);
    }

    public static void reportChannelMineComment() {
        // This and the parameterless methods that follow send one fixed event name with no
        // properties, using the application instance as the context.
        BossReporter.trackEvent(Application.getInstance(), "boss_channel_mine_comment_click");
    }

    public static void reportChannelMineAnswer() {
        BossReporter.trackEvent(Application.getInstance(), "boss_channel_mine_answer_click");
    }

    public static void reportChannelMineWeibo() {
        BossReporter.trackEvent(Application.getInstance(), "boss_channel_mine_weibo_click");
    }

    public static void reportChannelMineWorkAuthor() {
        BossReporter.trackEvent(Application.getInstance(), "boss_channel_mine_work_author_click");
    }

    public static void reportChannelMineAnswerAuthor() {
        BossReporter.trackEvent(Application.getInstance(), "boss_channel_mine_answer_author_click");
    }

    public static void reportChannelMineWeiboAuthor() {
        BossReporter.trackEvent(Application.getInstance(), "boss_channel_mine_weibo_author_click");
    }

    public static void reportChannelMineCommentAuthor() {
        BossReporter.trackEvent(Application.getInstance(), "boss_channel_mine_comment_author_click");
    }

    public static void reportChannelMineFollow() {
        BossReporter.trackEvent(Application.getInstance(), "boss_channel_mine_follow_click");
    }

    public static void reportChannelMineFollowLogo() {
        BossReporter.trackEvent(Application.getInstance(), "boss_channel_mine_follow_logo_click");
    }

    public static void reportChannelMineFollowLogoView() {
        BossReporter.trackEvent(Application.getInstance(), "boss_channel_mine_follow_logo_view");
    }

    public static void reportMySubPenguinPage() {
        BossReporter.trackEvent(Application.getInstance(), "boss_mysub_penguin_page");
    }

    public static void reportMySubTopicPage() {
        BossReporter.trackEvent(Application.getInstance(), "boss_mysub_topic_page");
    }

    public static void reportMySubQaPage() {
        BossReporter.trackEvent(Application.getInstance(), "boss_mysub_qa_page");
    }

    public static void reportMySubSubButtonClick(String str, String str2) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        // from and status are each left out when null or empty. The event is still sent even when
        // both are left out.
        if (!TextUtils.isEmpty(str)) {
            propertiesSafeWrapper.put("from", str);
        }
        if (!TextUtils.isEmpty(str2)) {
            propertiesSafeWrapper.put("status", str2);
        }
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_mysub_subbutton_click", propertiesSafeWrapper);
    }

    public static void reportBonusShareClick(String str, String str2, String str3, String str4) {
        // type, chlType and shareType are required, and style is not checked. A missing required
        // value only writes a debug log and returns without sending.
        if (StringUtils.isEmpty(str) || StringUtils.isEmpty(str3) || StringUtils.isEmpty(str2)) {
            LogUploader.debug("BossUtil", "report redenvelope share image with invalid paras");
            return;
        }
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("type", str);
        propertiesSafeWrapper.put("chlType", str2);
        propertiesSafeWrapper.put("shareType", str3);
        propertiesSafeWrapper.put("style", str4);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_bonus_share_click", propertiesSafeWrapper);
    }

    public static void reportBonusShareExposure(String str, String str2) {
        // Only type is required here, and style may be empty.
        if (StringUtils.isEmpty(str)) {
            LogUploader.debug("BossUtil", "report redenvelope share image with invalid paras");
            return;
        }
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("type", str);
        propertiesSafeWrapper.put("style", str2);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_bonus_share_exposure", propertiesSafeWrapper);
    }

    public static void reportBonusShareSuccess(String str, String str2, String str3) {
        // type and chlType are required, and style is not checked.
        if (StringUtils.isEmpty(str) || StringUtils.isEmpty(str2)) {
            LogUploader.debug("BossUtil", "report redenvelope share image with invalid paras");
            return;
        }
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("type", str);
        propertiesSafeWrapper.put("chlType", str2);
        propertiesSafeWrapper.put("style", str3);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_bonus_share_success", propertiesSafeWrapper);
    }

    public static void reportGuessShareChannelClick(String str, String str2) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        // Both values are sent as given under "share_type" and "articleType".
        propertiesSafeWrapper.put("share_type", str);
        propertiesSafeWrapper.put("articleType", str2);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_guess_share_channel_click", propertiesSafeWrapper);
    }

    // The names below are the ones some callers use for the reports above.
    public static void reportCancelClick(String from) {
        // Forwards only, so any change to this event belongs in reportLocationMapBack.
        reportLocationMapBack(from);
    }

    public static void reportConfirmClick(String from) {
        // Forwards to reportLocationMapOk with the same origin.
        reportLocationMapOk(from);
    }

    public static void reportPoiItemClick(String from) {
        // Forwards to reportLocationMapItemClick with the same origin.
        reportLocationMapItemClick(from);
    }

    public static void reportLoadMoreClick(String from) {
        // Forwards to reportLocationMapLoadMore with the same origin.
        reportLocationMapLoadMore(from);
    }

    public static void reportLocateToCenterClick(String from) {
        // Forwards to reportLocationMapFocusCenter with the same origin.
        reportLocationMapFocusCenter(from);
    }

    public static void reportUpgradeEvent(String event, NewsVersion newsVersion) {
        // Despite its name it sends no event. It only saves the version through reportNewsVersion,
        // and a null newsVersion does nothing.
        reportNewsVersion(event, newsVersion);
    }

    public static void reportMediaShare(Context context, String mediaId) {
        // Forwards to reportMediaShareClick, which sends the id under "media_id".
        reportMediaShareClick(context, mediaId);
    }

    public static void reportSkinClick() {
        // Forwards to reportSkinCellClick, which reads the current skin itself, so callers need
        // not pass one.
        reportSkinCellClick();
    }

    public static void reportFocusTagClick(Context context, FocusTag focusTag, String from) {
        // Fixes the action to "click" and goes through reportFocusTagAction, so enter_from is left
        // out.
        reportFocusTagAction(context, focusTag, "click", from);
    }

    public static void reportCommentEntry() {
        // Sends a bare event with no properties, using the application instance as the context.
        BossReporter.trackEvent(Application.getInstance(), "boss_comment_entry_click");
    }

    public static void reportCommodityClick(Context context, String goodsId, String url, String event) {
        Properties properties = new PropertiesSafeWrapper();
        // Each value goes through StringUtils.nullToEmpty before setProperty. The event name is
        // the last parameter.
        properties.setProperty("goods_id", StringUtils.nullToEmpty(goodsId));
        properties.setProperty("url", StringUtils.nullToEmpty(url));
        BossReporter.trackEventWithProps(context, event, properties);
    }

    public static void reportMediaTabShow(Context context, String mediaType, String tab, String mediaId, String viewer) {
        Properties properties = new PropertiesSafeWrapper();
        // All four values go through StringUtils.nullToEmpty before setProperty, under a fixed
        // event name.
        properties.setProperty("media_type", StringUtils.nullToEmpty(mediaType));
        properties.setProperty("tab", StringUtils.nullToEmpty(tab));
        properties.setProperty("media_id", StringUtils.nullToEmpty(mediaId));
        properties.setProperty("viewer", StringUtils.nullToEmpty(viewer));
        BossReporter.trackEventWithProps(context, "boss_media_center_tab_show", properties);
    }

    public static void reportPersonCenterLike(Context context, String channelId, String articleId, boolean like) {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("chlid", StringUtils.nullToEmpty(channelId));
        properties.setProperty("articleID", StringUtils.nullToEmpty(articleId));
        // A true like sends "like" and a false one sends "unlike", with the channel and article
        // ids under "chlid" and "articleID".
        properties.setProperty("action", like ? "like" : "unlike");
        BossReporter.trackEventWithProps(context, "boss_person_center_like", properties);
    }

    public static void reportSpreadLinkClick(String title, String mediaId, String spreadId, String linkId) {
        Properties properties = new PropertiesSafeWrapper();
        // Uses the application instance, so callers need no Context. Each value goes through
        // StringUtils.nullToEmpty.
        properties.setProperty("title", StringUtils.nullToEmpty(title));
        properties.setProperty("media_id", StringUtils.nullToEmpty(mediaId));
        properties.setProperty("spread_id", StringUtils.nullToEmpty(spreadId));
        properties.setProperty("link_id", StringUtils.nullToEmpty(linkId));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_spread_link_click", properties);
    }
}
