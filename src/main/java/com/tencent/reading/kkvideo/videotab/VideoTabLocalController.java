/*
 * Pairs a VideoTabDataSupplier with a plain RecyclerChannelFormatter. Sub-tag selection drives
 * pull-to-refresh on the formatter.
 */
package com.tencent.reading.kkvideo.videotab;

import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.rss.RecyclerRssContentView;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.ListDataSupplier;
import com.tencent.reading.rss.channels.controller.ChannelListController;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.formatter.RecyclerChannelFormatter;
import com.tencent.reading.rss.channels.source.ChannelSource;

public final class VideoTabLocalController extends ChannelListController {

    @Override
    public DataSource createSupplier() {
        return createDataSupplier();
    }

    @Override
    public ChannelPresenter createFormatter() {
        return createRecyclerFormatter();
    }

    public VideoTabLocalController(ChannelSource listContext) {
        super(listContext);
    }

    /**
     * The formatter must stay a RecyclerChannelFormatter, because onSubTagSelected casts to it.
     */
    public RecyclerChannelFormatter<? extends RecyclerRssContentView> createRecyclerFormatter() {
        return new RecyclerChannelFormatter<>(getContext(), (ChannelSource) getListContext());
    }

    public ListDataSupplier<ChannelListResultWrapper> createDataSupplier() {
        return new VideoTabDataSupplier((ChannelSource) getListContext());
    }


    @Override
    public void onSubTagSelected(String tag) {
        // Tags that arrive after destroy are dropped.
        if (isDestroyed()) {
            return;
        }
        // "back_press_footer" stops pull-to-refresh with false. Any other tag, null included,
        // starts it with true and passes the tag along.
        if ("back_press_footer".equals(tag)) {
            ((RecyclerChannelFormatter) getFormatter()).stopPullToRefresh(false, tag);
        } else {
            ((RecyclerChannelFormatter) getFormatter()).startPullToRefresh(true, tag);
        }
    }
}
