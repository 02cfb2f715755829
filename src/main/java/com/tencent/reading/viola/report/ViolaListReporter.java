/*
 * Reporting helpers for news lists shown in Viola pages. Exposure goes to the shared channel
 * exposure collector. Clicks are sent as a "boss_channel_list_item_click" event with item fields,
 * a viola marker and the current tab.
 */
package com.tencent.reading.viola.report;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

public class ViolaListReporter {

    /**
     * 频道列表曝光
     * @param item  对应的item
     * @param channelName 频道名称
     */
    public static void reportExposure(Item item, String channelName) {
        ChannelExposureReporter.getInstance().addExposure(channelName, item);
    }

    /**
     * 新闻列表点击
     * @param context 上下文
     * @param item 对应的新闻
     * @param pageURl 频道 id
     */
    public static void reportClick(Context context, Item item, String pageURl) {
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("chlid", pageURl);
        prop.put("articleType", item.getArticletype());
        prop.put("newsId", item.getId());
        prop.put("alg_version", item.getAlg_version());
        prop.put("seq_no", item.getSeq_no());

        // Only the first match applies. A pageURl of "vip_plus_12" sets user_center to "video",
        // and one holding neither prefix sets no user_center.
        if (StringUtils.nullToEmpty(pageURl).contains("media_center_article_")) {
            prop.put("user_center", "article");
        } else if (StringUtils.nullToEmpty(pageURl).contains("vip_plus_")) {
            prop.put("user_center", "video");
        }

        // Special-topic fields are added only for article type "100".
        if ("100".equals(item.getArticletype())) {
            prop.put("detailShowType", item.detailShowType);
            prop.put("zhuantiType", item.zhuantiType);
        }

        prop.put("is_viola", "1");
        prop.put("currentTab", NavigateManager.getCurrentTabType());
        BossReporter.trackEventWithProps(context, "boss_channel_list_item_click", prop);
    }
}
