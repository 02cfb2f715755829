/*
 * A singleton FeedListBuilder that gathers every feed item handler in one place. registerHandlers
 * first adds the five picture factories, keyed on picShowType "1", "0", "2", "3" and "5". It then
 * adds four text cell factories and four cell-binding factories. The picture factories each
 * require a special media type and a distinct picShowType literal, so at most one of those five
 * matches any given item.
 */
package com.tencent.reading.rss.feedlist.factory;

import com.tencent.reading.rss.feedlist.FeedListBuilder;
import com.tencent.reading.rss.feedlist.cell.picture.GifFactory;
import com.tencent.reading.rss.feedlist.cell.picture.ImageTextFactory;
import com.tencent.reading.rss.feedlist.cell.picture.SlideshowFactory;
import com.tencent.reading.rss.feedlist.cell.picture.SummaryImageFactory;
import com.tencent.reading.rss.feedlist.cell.picture.ThumbnailFactory;
import com.tencent.reading.rss.feedlist.cellbinding.ImageItemCellFactory;
import com.tencent.reading.rss.feedlist.cellbinding.PlainItemCellFactory;
import com.tencent.reading.rss.feedlist.cellbinding.ProviderItemCellFactory;
import com.tencent.reading.rss.feedlist.cellbinding.TaggedItemCellFactory;
import com.tencent.reading.rss.feedlist.cell.text.TextHeadlineCellFactory;
import com.tencent.reading.rss.feedlist.cell.text.TextOnlyCellFactory;
import com.tencent.reading.rss.feedlist.cell.text.TextSummaryCellFactory;
import com.tencent.reading.rss.feedlist.cell.text.TextTopicCellFactory;

/**
 * 此类负责管理Feed流的Item的创建。
 * 注册表模式。
 * 所有需要创建的item都要注册进来。
 *
 */

public class FeedTypeRegistry extends FeedListBuilder {
    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM makes that
     * initialisation thread-safe.
     */
    private static class InstanceHolder {
        private static final FeedTypeRegistry INSTANCE = new FeedTypeRegistry();
    }

    public static FeedTypeRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each call creates fresh handler instances.
     */
    @Override
    protected void registerHandlers() {
        // Bind handlers
        addHandler(new SummaryImageFactory());
        addHandler(new ImageTextFactory());
        addHandler(new ThumbnailFactory());
        addHandler(new SlideshowFactory());
        addHandler(new GifFactory());
        addHandler(new TextHeadlineCellFactory());
        addHandler(new TextSummaryCellFactory());
        addHandler(new TextTopicCellFactory());
        addHandler(new TextOnlyCellFactory());
        addHandler(new PlainItemCellFactory());
        addHandler(new ProviderItemCellFactory());
        addHandler(new ImageItemCellFactory());
        addHandler(new TaggedItemCellFactory());
    }

    /**
     * Private, so InstanceHolder is the only place an instance is created.
     */
    private FeedTypeRegistry() {
    }
}
