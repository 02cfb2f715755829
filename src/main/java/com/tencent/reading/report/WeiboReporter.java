/*
 * Sends click events for Weibo cards to BossReporter. Like, comment and uninterest clicks each
 * build properties with the article id, the channel's real server id and the current tab. Like and
 * comment clicks also add a timestamp, plus the video vid when the article type is "301". Comment
 * clicks from a SplashActivity context also send an ElementAreaReport.
 */
package com.tencent.reading.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.Properties;

/**
 * 微博卡片相关的点击上报
 */
public class WeiboReporter {

    /**
     * isFav false sends weibo_rss_like_click and true sends weibo_rss_unlike_click. item may be
     * null, which sends articleID "", but channel is dereferenced and must not be null.
     */
    public static void reportLikeClick(Context context, Item item, Channel channel, boolean isFav) {
        Properties properties = new PropertiesSafeWrapper();
        // Milliseconds since the epoch, sent as a string.
        properties.put("timestamp", System.currentTimeMillis() + "");
        properties.put("articleID", item != null ? item.getId() : "");
        properties.put("channel", channel.getRealServerId());
        // Read at call time, so it reflects the tab active when the click is reported.
        properties.put("currentTab", NavigateManager.getCurrentTabType());

        if (item != null) {
            if ("301".equals(item.getArticletype())) {
                // vid is added only for article type "301" with a non-empty vid; otherwise the key
                // is left out.
                if (!TextUtils.isEmpty(VideoItemHelper.getVideoVid(item))) {
                    properties.put("vid", VideoItemHelper.getVideoVid(item));
                }
            }
        }
        if (!isFav) {
            BossReporter.trackEventWithProps(context, "weibo_rss_like_click", properties);
        } else {
            BossReporter.trackEventWithProps(context, "weibo_rss_unlike_click", properties);
        }
    }

    public static void reportCommentClick(Context context, Item item, Channel channel) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("timestamp", System.currentTimeMillis() + "");
        properties.put("articleID", item != null ? item.getId() : "");
        properties.put("channel", channel.getRealServerId());
        properties.put("currentTab", NavigateManager.getCurrentTabType());
        if (item != null) {
            if ("301".equals(item.getArticletype())) {
                if (!TextUtils.isEmpty(VideoItemHelper.getVideoVid(item))) {
                    properties.put("vid", VideoItemHelper.getVideoVid(item));
                }
            }
        }
        BossReporter.trackEventWithProps(context, "weibo_rss_comment_click", properties);

        // The extra element report is sent only when the context is a SplashActivity. Its area is
        // list_followed when ChannelUtils reports the channel as followed, and list_article
        // otherwise.
        if (context instanceof SplashActivity) {
            ElementAreaReport.create()
                    .setAction(BossCommonParams.getAction())
                    .setArea(ChannelUtils.isFollowed(channel.getRealServerId())
                            ? "list_followed" : "list_article")
                    .setElement(ElementInfoBuilder.buildElementInfo(item))
                    .send();
        }
    }

    /**
     * Alias that sends the same weibo_uninterest_btn_click event.
     */
    public static void reportDislikeClick(Context context, String itemID, Channel channel) {
        reportUninterestClick(context, itemID, channel);
    }

    /**
     * Unlike the like and comment reports, this sends no timestamp or vid, and itemID is put as
     * given.
     */
    public static void reportUninterestClick(Context context, String itemID, Channel channel) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articleID", itemID);
        properties.put("channel", channel.getRealServerId());
        properties.put("currentTab", NavigateManager.getCurrentTabType());
        BossReporter.trackEventWithProps(context, "weibo_uninterest_btn_click", properties);
    }

    /**
     * Sends the event with no properties.
     */
    public static void reportUserCenterDelete(Context context) {
        BossReporter.trackEvent(context, "weibo_user_center_delete_click");
    }
}
