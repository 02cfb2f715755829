/*
 * Abstract formatter base for channel lists shown under a person-center cover. It holds a cover
 * view and pushes the pull-refresh loading layout down by a top padding taken from the cover's
 * position. It also exposes the list view, offers an empty touch hook that MediaCenterManager
 * calls for every event, and builds its item dispatcher through FeedDispatcherFactory.
 */
package com.tencent.reading.mediacenter.manager.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.mediacenter.manager.view.BasePersonCenterCoverView;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.formatter.BaseChannelFormatter;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.dispatcher.FeedDispatcherFactory;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.DisplayUtils;

public abstract class BaseMediaCoverFormatter<T extends RssContentView> extends BaseChannelFormatter<T> {
    protected boolean coverShown = false;
    protected BasePersonCenterCoverView coverView;
    protected View customView = null;
    public BaseMediaCoverFormatter(Context context, ChannelSource channelSrc) {
        super(context, channelSrc);
    }

    @Override
    public void resumeFormatter() {
        super.resumeFormatter();
    }

    public PullRefreshListView getListView() {
        return listView;
    }

    @Override
    protected void onSubTagSelected(String secondTag) {
        super.onSubTagSelected(secondTag);
    }

    /**
     * Empty here; subclasses override it to react to the touches forwarded through
     * BaseMediaChannel.
     */
    public void dispatchTouchEvent(MotionEvent ev) {

    }

    /**
     * The top padding is the cover's bottom plus its y minus 40 dp. For example, with bottom 600,
     * y 0 and 40 dp equal to 120 px, the padding is 480. A null cover or view leaves the padding
     * unchanged.
     */
    private void applyCoverPadding(ViewGroup view) {
        if (coverView==null || view ==null) {
            return;
        }
        view.setPadding(0, coverView.getBottom() + (int) coverView.getY()- DisplayUtils.dipToPx(40), 0, 0);
    }

    /**
     * The padding is computed once, from where the cover is now, so later cover movement is not
     * applied unless this is called again. pullRefreshView must already exist.
     */
    public void setCoverView(BasePersonCenterCoverView coverView) {
        this.coverView = coverView;
        applyCoverPadding(pullRefreshView.getLoadingLayout());
    }

    @Override
    protected FeedItemDispatcher createSupplier() {
        return FeedDispatcherFactory.create();
    }

}
