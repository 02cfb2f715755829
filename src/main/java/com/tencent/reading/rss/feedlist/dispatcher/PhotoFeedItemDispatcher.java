package com.tencent.reading.rss.feedlist.dispatcher;

import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.cell.picture.GifFactory;
import com.tencent.reading.rss.feedlist.cell.picture.ImageTextFactory;
import com.tencent.reading.rss.feedlist.cell.picture.SlideshowFactory;
import com.tencent.reading.rss.feedlist.cell.picture.SummaryImageFactory;
import com.tencent.reading.rss.feedlist.cell.picture.ThumbnailFactory;

/**
 * Item dispatcher of the photo channel list: the picture cells only.
 */
public class PhotoFeedItemDispatcher extends FeedItemDispatcher {

    private static class InstanceHolder {
        private static final PhotoFeedItemDispatcher INSTANCE = new PhotoFeedItemDispatcher();
    }

    public static PhotoFeedItemDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected void registerHandlers() {
        addHandler(new SummaryImageFactory());
        addHandler(new ImageTextFactory());
        addHandler(new ThumbnailFactory());
        addHandler(new SlideshowFactory());
        addHandler(new GifFactory());
    }
}
