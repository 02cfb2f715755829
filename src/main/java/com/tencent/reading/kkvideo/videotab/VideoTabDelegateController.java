/*
 * A channel list controller whose supplier is a VideoTabDataSupplierProxy and whose formatter is a
 * VideoTabChannel. It then builds an inner VideoTabController over that same formatter and
 * supplier and forwards callback setup and sub-tag selection to it.
 */
package com.tencent.reading.kkvideo.videotab;

import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.ListDataSupplier;
import com.tencent.reading.rss.channels.controller.ChannelListController;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.source.ChannelSource;

/**
 * 视频频道控制器，回调与子标签处理交给内部的 VideoTabController
 *
 * @see VideoTabController
 */
public final class VideoTabDelegateController extends ChannelListController {

    private VideoTabController videoController;

    @Override
    public DataSource createSupplier() {
        return createDataSupplier();
    }

    @Override
    public ChannelPresenter createFormatter() {
        return createFormatterCallback();
    }

    public VideoTabDelegateController(ChannelSource listContext) {
        super(listContext);
        // Runs after super(listContext), so the formatter and supplier are read from the base
        // class. They must be a VideoTabChannel and a ListDataSupplier, or the casts fail.
        videoController = new VideoTabController(listContext, (VideoTabChannel) getFormatter(), (ListDataSupplier) getSupplier());
    }

    public ListDataSupplier<ChannelListResultWrapper> createDataSupplier() {
        return new VideoTabDataSupplierProxy((ChannelSource) getListContext());
    }

    public VideoTabChannel createFormatterCallback() {
        return new VideoTabChannel(getContext(), (ChannelSource) getListContext());
    }

    @Override
    public void initCallbacks() {
        // The base initCallbacks of this controller is not called. Only the inner controller's
        // runs, and that one calls its own base first.
        videoController.initCallbacks();
    }


    @Override
    public void onSubTagSelected(String tag) {
        videoController.onSubTagSelected(tag);
    }
}
