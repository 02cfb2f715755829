package com.tencent.reading.rss.feedlist.dispatcher;

import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.cell.live.LiveBodyFactory;
import com.tencent.reading.rss.feedlist.cell.live.LiveFooterFactory;
import com.tencent.reading.rss.feedlist.cell.live.LiveHeaderFactory;
import com.tencent.reading.rss.feedlist.cell.live.LiveTagFactory;

/**
 * Item dispatcher of the live channel list: header, tag, footer and body cells of live items.
 */
public class LiveFeedItemDispatcher extends FeedItemDispatcher {

    private static class InstanceHolder {
        private static final LiveFeedItemDispatcher INSTANCE = new LiveFeedItemDispatcher();
    }

    public static LiveFeedItemDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The four live factories match disjoint item types, so their order does not matter.
     */
    @Override
    protected void registerHandlers() {
        addHandler(new LiveHeaderFactory());
        addHandler(new LiveTagFactory());
        addHandler(new LiveFooterFactory());
        addHandler(new LiveBodyFactory());
    }
}
