/*
 * Refresh results for the expert video channel pass through here. The parent's refresh handling
 * runs first, and then each item gets its play counts filled in and the change info from the
 * response applied. The content provider this supplier fetches through comes from a factory method
 * that subclasses can replace.
 */
package com.tencent.reading.mediacenter.expertvideo;

import com.tencent.reading.bixin.model.BixinItemUtil;
import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListItemData;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.DataSupplier.ChannelListSupplier;
import com.tencent.reading.rss.channels.DataSupplier.DataTriggerParam;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelContext;

public final class ExpertVideoDataSupplier extends ChannelListSupplier {
    @Override
    protected void onRefreshDataReady(ListItemData listItemData, DataTriggerParam dataTriggerParam) {
        // The refresh data must be a CyItemsByRefresh; other ListItemData types throw
        // ClassCastException.
        handleRefresh((CyItemsByRefresh) listItemData, dataTriggerParam);
    }

    @Override
    protected ChannelContentProvider createProvider() {
        return newContentProvider();
    }

    public ExpertVideoDataSupplier(ChannelContext channelContext) {
        super(channelContext);
    }

    /**
     * Subclasses can override this to supply another ExpertVideoContentProvider.
     */
    protected ExpertVideoContentProvider newContentProvider() {
        return new ExpertVideoContentProvider();
    }

    protected void handleRefresh(CyItemsByRefresh result, DataTriggerParam trigger) {
        // The parent's handling runs before the play counts are filled in and the change info is
        // applied to the result's items.
        super.onRefreshDataReady(result, trigger);
        fillVideoPlayCount(result);
        applyChangeInfo(result.getNewslist(), result.getChangeInfo());
    }

    private void applyChangeInfo(Item[] items, RssChangeInfo changeInfo) {
        // A missing list, an empty list or no change info leaves the items as they are.
        if (items == null || items.length == 0 || changeInfo == null) {
            return;
        }
        for (Item item : items) {
            BixinItemUtil.updateWithChangeInfo(item, changeInfo);
        }
    }
}
