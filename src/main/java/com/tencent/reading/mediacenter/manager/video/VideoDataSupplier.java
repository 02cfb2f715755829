/*
 * Supplies video list data to a channel. Refresh results are treated as CyItemsByRefresh, handled
 * by the base class and then filled with video play counts. The provider it creates is a
 * VideoContentProvider, whose refresh emits that type.
 */
package com.tencent.reading.mediacenter.manager.video;

import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.ListItemData;
import com.tencent.reading.rss.channels.DataSupplier.ChannelListSupplier;
import com.tencent.reading.rss.channels.DataSupplier.DataTriggerParam;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelContext;

public final class VideoDataSupplier extends ChannelListSupplier {
    @Override
    protected void onRefreshDataReady(ListItemData listItemData, DataTriggerParam dataTriggerParam) {
        // The cast relies on the provider's refresh returning CyItemsByRefresh; any other
        // ListItemData would throw ClassCastException here.
        onDataReceived((CyItemsByRefresh) listItemData, dataTriggerParam);
    }

    public VideoDataSupplier(ChannelContext context) {
        super(context);
    }

    protected VideoContentProvider createVideoProvider() {
        return new VideoContentProvider();
    }

    protected void onDataReceived(CyItemsByRefresh result, DataTriggerParam param) {
        // Base handling runs first, and play counts are filled into the same result object
        // afterwards.
        super.onRefreshDataReady(result, param);
        fillVideoPlayCount(result);
    }

    @Override
    protected ChannelContentProvider createProvider() {
        return createVideoProvider();
    }
}
