/*
 * Wires the video channel list to VideoTabDataSupplier and VideoTabChannel through the base
 * controller's factory methods. A second constructor accepts a prebuilt formatter and supplier
 * instead. initCallbacks hooks the formatter's data-change events and writes the changed items to
 * the supplier's cache on a background task. Sub-tag selections are routed to a footer refresh or
 * to tab selection on the formatter.
 */
package com.tencent.reading.kkvideo.videotab;

import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.ListDataSupplier;
import com.tencent.reading.rss.channels.controller.ChannelListController;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;

import java.util.HashMap;

/**
 * 视频频道数据控制类
 */
public final class VideoTabController extends ChannelListController {

    @Override
    public DataSource createSupplier() {
        return createDataSupplier();
    }

    @Override
    public ChannelPresenter createFormatter() {
        return createFormatterCallback();
    }

    public VideoTabController(ChannelSource listContext) {
        super(listContext);
    }

    /**
     * Lets another controller share its own formatter and supplier with this one, as
     * VideoTabDelegateController does.
     */
    public VideoTabController(ChannelSource listContext, VideoTabChannel formatter, ListDataSupplier<ChannelListResultWrapper> supplier) {
        super(listContext, formatter, supplier);
    }

    public ListDataSupplier<ChannelListResultWrapper> createDataSupplier() {
        return new VideoTabDataSupplier((ChannelSource) getListContext());
    }

    public VideoTabChannel createFormatterCallback() {
        return new VideoTabChannel(getContext(), (ChannelSource) getListContext());
    }

    @Override
    public void initCallbacks() {
        // The formatter must be a VideoTabChannel and the supplier a ListDataSupplier, or the
        // casts below throw ClassCastException.
        super.initCallbacks();

        ((VideoTabChannel) getFormatter()).setDataChangedListener(new VideoTabChannel.DataChangedListener() {
            @Override
            public void onDataChanged(final int type, final HashMap<String, VideosEntity> vidMap, final RssChangeInfo rssChangeInfo,
                                      final Item... items) {
                // The cache write runs through TaskExecutor instead of the caller's thread. The
                // item array, type, vid map and change info are captured as passed.
                TaskExecutor.execute(new NamedTask("video_list_add") {
                    @Override
                    public void run() {
                        ((ListDataSupplier) getSupplier()).saveItemsToCache(items, type, vidMap, rssChangeInfo);
                    }
                }, 1);
            }
        });
    }

    @Override
    public void onSubTagSelected(String tag) {
        // Tags are ignored after destroy. "back_press_footer" starts a footer refresh, and any
        // other tag, null included, goes to onTabSelected.
        if (isDestroyed()) {
            return;
        }
        if ("back_press_footer".equals(tag)) {
            ((VideoTabChannel) getFormatter()).startFooterRefresh(false, tag);
        } else {
            ((VideoTabChannel) getFormatter()).onTabSelected(tag);
        }
    }
}
