/*
 * Runs the standard RSS channel feed for the video tab, with "video" as its extra channel key and
 * swiping always enabled. After the base builds the view, the footer is configured for loading
 * more and a pending load is flagged. Favourite changes are reported as collect click events
 * through the static reportCollectClick, which other callers can invoke with their own page info.
 */
package com.tencent.reading.rss.channels.formatter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * 视频tab
 */
public class VideoChannelFormatter extends RssChannelFormatter<RssContentView> {
    /**
     * Never reassigned in this class; it is only returned by getExtraChannelKey.
     */
    private String channelName = "video";


    public VideoChannelFormatter(Context context, ChannelSource channelSource) {
        super(context, channelSource);
    }
    
    @Override
    protected String getExtraChannelKey() {
        return channelName;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        listView.setFootViewAddMore(true, true, true);
        // Marks a load as pending right after the view and footer are set up.
        hasPendingLoad = true;
    }

    @Override
    public void onFavorChanged(boolean flag, Item item) {
        // Page info is passed as null from here.
        reportCollectClick(context, flag, item, null);
    }

    public static void reportCollectClick(Context context, boolean flag, Item item, String pageInfo) {
        // A null item sends no event.
        if (item == null) {
            return;
        }
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // vid is an empty string when the item has no video channel or that channel has no video.
        properties.put("vid", item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null
                ? item.getVideo_channel().getVideo().getVid() : "");
        properties.put("seq_num", item.seq_no);
        properties.put("channelId", PageTracker.sourceId);
        properties.put("pageId", PageTracker.sourceName);
        // Aggregate and V-plus pages take pageInfo from PageTracker.sourceExtra, the detail page
        // uses the argument, and every other page leaves pageInfo out.
        if (TextUtils.equals(PageTracker.sourceName, "PAGE_AGGREGATE")
                || TextUtils.equals(PageTracker.sourceName, "PAGE_VPLUS")) {
            properties.put("pageInfo", PageTracker.sourceExtra);
        } else if (TextUtils.equals(PageTracker.sourceName, "PAGE_DETAIL")) {
            properties.put("pageInfo", pageInfo);
        }
        properties.put("event", "collect");
        // flag true is reported as selected, false as unselected.
        properties.put("state", flag ? "selected" : "unselected");
        BossReporter.trackEventWithProps(context, "BOSS_LIKE_OR_COLLECT_CLICK", properties);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }
}
