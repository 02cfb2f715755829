/*
 * Builds a ViewPager whose pages come from a list that starts with the video view when one is
 * given, and wires it to the shared PageListAdapter and PageChangeListener from
 * VideoCommentPagesPanel. The constructor sets the host and presenter fields itself, then calls
 * the overridden setupViews, which does nothing unless the host fragment is attached to an
 * activity. Unlike the parent's setup, no drawer, wrapper or comment views are looked up or
 * mounted.
 */
package com.tencent.reading.kkvideo.detail.comment;

import android.view.View;
import android.widget.FrameLayout;

import com.tencent.reading.kkvideo.detail.BaseVideoDetailFragment;
import com.tencent.reading.module.comment.video.CommentVideoHost;
import com.tencent.reading.ui.view.ViewPagerEx;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class CommentPagerPanel extends VideoCommentPagesPanel {
    /**
     * The adapter is handed this same list instance, so this list is the pager's only source of
     * pages.
     */
    protected List<View> pageViews = new ArrayList();
    protected ViewPagerEx viewPager;

    public CommentPagerPanel(BaseVideoDetailFragment baseVideoDetailFragment, View rootView, View videoView, CommentVideoHost commentVideoHost) {
        this.detailHost = baseVideoDetailFragment;
        this.commentPresenter = commentVideoHost;
        // A null video view leaves the list empty, so the adapter reports zero pages.
        if (videoView != null) {
            this.pageViews.add(videoView);
        }
        setupViews(rootView, videoView);
    }

    @Override
    protected void setupViews(View rootView, View videoView) {
        if (this.detailHost == null || this.detailHost.getActivity() == null) {
            return;
        }
        this.viewPager = (ViewPagerEx) rootView.findViewById(R.id.video_view_pager);
        if (this.viewPager != null) {
            this.viewPager.setAdapter(new PageListAdapter(this.pageViews));
            // A limit of 1 keeps one page on each side of the current page attached.
            this.viewPager.setOffscreenPageLimit(1);
            PageChangeListener mPageChanageListener = new PageChangeListener();
            this.viewPager.setOnPageChangeListener(mPageChanageListener);
            // The cast requires the pager's layout params to be FrameLayout params, or it throws
            // ClassCastException.
            FrameLayout.LayoutParams vpParams = (FrameLayout.LayoutParams) this.viewPager.getLayoutParams();
            vpParams.bottomMargin = 0;
            this.viewPager.setLayoutParams(vpParams);
        }
    }
}
