/*
 * Adapts a comment list view to the channel-controller role by extending VideoRecommendAdapter
 * with MediaCommentListView as its list type. createListView builds that list view from the
 * context and channel source. The remaining methods delegate to the inherited commentListView
 * field, which exposes its pull-refresh list, cover view, user adapter and content item, and
 * receives forwarded touch events.
 */
package com.tencent.reading.rss.channels.formatter;

import android.content.Context;
import android.view.MotionEvent;

import com.tencent.reading.mediacenter.manager.comment.MediaCommentListView;
import com.tencent.reading.mediacenter.manager.view.BasePersonCenterCoverView;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.user.adapter.UserAdapter;

public class CommentChannelController extends VideoRecommendAdapter<MediaCommentListView<RssContentView>> {
    public CommentChannelController(Context context, ChannelSource channelInfo) {
        super(context, channelInfo);
    }

    @Override
    public MediaCommentListView<RssContentView> createListView(Context mContext, ChannelSource channelInfo) {
        return new MediaCommentListView<>(mContext, channelInfo);
    }

    public PullRefreshListView getListView() {
        return this.commentListView.getListView();
    }

    public void setCoverView(BasePersonCenterCoverView coverView) {
        this.commentListView.setCoverView(coverView);
    }

    public UserAdapter getUserAccount() {
        return this.commentListView.getUserAdapter();
    }

    public RssContentView getContentItem() {
        // The raw MediaCommentListView cast makes getContentHolder's result an unchecked
        // assignment to ContentHolder<RssContentView>. The content comes from whatever that holder
        // currently stores.
        ContentHolder<RssContentView> cc = ((MediaCommentListView) this.commentListView).getContentHolder();
        return cc.getContent();
    }

    public void onTouchEvent(MotionEvent ev) {
        // This is the only method here that checks for a missing list view, so touch events
        // arriving before the list view exists are dropped rather than thrown on.
        if (this.commentListView != null) {
            this.commentListView.dispatchTouchEvent(ev);
        }
    }
}
