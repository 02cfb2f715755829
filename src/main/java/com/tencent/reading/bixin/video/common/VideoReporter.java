/*
 * Static helpers that send video behaviour events through BossReporter. Each one fills a
 * PropertiesSafeWrapper with its arguments (vid, alginfo, page, duration or pageName as they
 * apply) and sends one fixed event name, and it does nothing when context is null. reportExposure
 * also sends an area/element exposure and a KkVideoReporter card report for the item.
 */
package com.tencent.reading.bixin.video.common;

import android.content.Context;

import com.tencent.reading.bixin.utils.BixinItemUtils;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.page.BossPageParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.Properties;

/**
 * Description : 行为上报
 */

public class VideoReporter {

    /**
     * The Boss event depends only on context, and the item reports depend only on item, so either
     * can be sent without the other.
     */
    public static void reportExposure(Context context, String vid, String alginfo, String page, Item item, String sourceId) {
        if (context != null) {
            Properties props = new PropertiesSafeWrapper();
            props.setProperty("vid", vid);
            props.setProperty("alginfo", alginfo);
            props.setProperty("page", page);
            BossReporter.trackEventWithProps(context, "boss_sv_hot_videocard_exposure", props);
        }
        if (item != null) {
            // Ads on the kb_news_discovery page return here and skip both the area report and the
            // card report, but the Boss event above has already been sent.
            if ("kb_news_discovery".equals(page) && BixinItemUtils.isAd(item)) {
                return;
            }
            // Uses the item's own boss_ref_area and element info, and adds the current navigation
            // tab and the global page id at send time.
            AreaElementReport.create()
                    .setArea(item.boss_ref_area)
                    .setElement(ElementInfoBuilder.buildElementInfo(item))
                    .withParam("vid", vid)
                    .withParam("alginfo", alginfo)
                    .withParam("channel", page)
                    .withParam("tab", NavigateManager.getCurrentTabType())
                    .withParam("page_id", BossPageParams.pageId)
                    .send();

        }
        if(item != null){
            // The vid sent here comes from VideoItemHelper.getVid(item), not from the vid
            // parameter, so the two can differ.
            KkVideoReporter.reportVideoCard("videoBigCard",VideoItemHelper.getVid(item),alginfo,sourceId,item.getArticletype(),"1");
        }
    }

    /**
     * Click-play counterpart of the exposure Boss event, using the same vid, alginfo and page
     * keys.
     */
    public static void reportClickPlay(Context context, String vid, String alginfo, String page) {
        if (context != null) {
            Properties props = new PropertiesSafeWrapper();
            props.setProperty("vid", vid);
            props.setProperty("alginfo", alginfo);
            props.setProperty("page", page);
            BossReporter.trackEventWithProps(context, "boss_sv_hot_videocard_clickplay", props);
        }
    }

    /**
     * Uses the same three keys as reportClickPlay, sent under the autoplay event name.
     */
    public static void reportAutoPlay(Context context, String vid, String alginfo, String page) {
        if (context != null) {
            Properties props = new PropertiesSafeWrapper();
            props.setProperty("vid", vid);
            props.setProperty("alginfo", alginfo);
            props.setProperty("page", page);
            BossReporter.trackEventWithProps(context, "boss_sv_hot_videocard_autoplay", props);
        }
    }

    /**
     * Discuss-button click event keyed by vid, alginfo and page.
     */
    public static void reportDiscussClick(Context context, String vid, String alginfo, String page) {
        if (context != null) {
            Properties props = new PropertiesSafeWrapper();
            props.setProperty("vid", vid);
            props.setProperty("alginfo", alginfo);
            props.setProperty("page", page);
            BossReporter.trackEventWithProps(context, "boss_sv_hot_discussbutton_click", props);
        }
    }

    /**
     * Agree-button click event with the same three keys.
     */
    public static void reportAgreeClick(Context context, String vid, String alginfo, String page) {
        if (context != null) {
            Properties props = new PropertiesSafeWrapper();
            props.setProperty("vid", vid);
            props.setProperty("alginfo", alginfo);
            props.setProperty("page", page);
            BossReporter.trackEventWithProps(context, "boss_sv_hot_agreebutton_click", props);
        }
    }

    /**
     * Share-button click event with the same three keys.
     */
    public static void reportShareClick(Context context, String vid, String alginfo, String page) {
        if (context != null) {
            Properties props = new PropertiesSafeWrapper();
            props.setProperty("vid", vid);
            props.setProperty("alginfo", alginfo);
            props.setProperty("page", page);
            BossReporter.trackEventWithProps(context, "boss_sv_hot_sharebutton_click", props);
        }
    }

    /**
     * List viewing time. The duration is passed through as a string, so the caller decides its
     * unit and format.
     */
    public static void reportListViewTime(Context context, String page, String duration) {
        if (context != null) {
            Properties props = new PropertiesSafeWrapper();
            props.setProperty("page", page);
            props.setProperty("duration", duration);
            BossReporter.trackEventWithProps(context, "boss_newcppage_list_viewtime", props);
        }
    }

    /**
     * Discussion viewing time per video, which adds duration to the usual vid, alginfo and page
     * keys.
     */
    public static void reportDiscussViewTime(Context context, String vid, String alginfo, String page, String duration) {
        if (context != null) {
            Properties props = new PropertiesSafeWrapper();
            props.setProperty("vid", vid);
            props.setProperty("alginfo", alginfo);
            props.setProperty("page", page);
            props.setProperty("duration", duration);
            BossReporter.trackEventWithProps(context, "boss_sv_disucssion_viewtime", props);
        }
    }

    /**
     * Stay-time event that carries only duration, with no vid or page.
     */
    public static void reportStayTime(Context context, String duration) {
        if (context != null) {
            Properties props = new PropertiesSafeWrapper();
            props.setProperty("duration", duration);
            BossReporter.trackEventWithProps(context, "boss_sv_hot_stay_time", props);
        }
    }

    /**
     * Generic page exposure event keyed only by pageName.
     */
    public static void reportPageExposure(Context context, String pageName) {
        if (context != null) {
            Properties props = new PropertiesSafeWrapper();
            props.setProperty("pageName", pageName);
            BossReporter.trackEventWithProps(context, "boss_page_exposure", props);
        }
    }
}
