/*
 * Binds the config-storage supplier to a category data source. createContentProvider casts the
 * context back to CategoryChannelContext, the only context type its single constructor accepts and
 * passes to the base class.
 */
package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.rss.channels.context.CategoryChannelContext;
import com.tencent.reading.rss.channels.contentprovider.CategoryDataSource;

public final class CyChannelSupplier extends ConfigStorage<CyItemsByRefresh, RssItemsByLoadMore, CategoryDataSource> {

    @Override
    protected CategoryDataSource createContentProvider() {
        return new CategoryDataSource((CategoryChannelContext) getContext());
    }

    public CyChannelSupplier(CategoryChannelContext context) {
        super(context);
    }
}
