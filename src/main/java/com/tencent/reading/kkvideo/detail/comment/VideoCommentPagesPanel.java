/*
 * Lays out the video detail screen's video area and comment drawer, and tracks which page is
 * shown, with 0 meaning video and 1 meaning comments. setupViews places the video view in its
 * wrapper above a bottom margin, moves the drawer down below the status bar or the floating video,
 * and mounts the presenter's comment view. PageListAdapter serves a list of views to a ViewPager.
 * PageChangeListener updates pageIndex and forwards tab changes and scroll offsets to the host
 * fragment. Subclasses can use the no-argument constructor and set the fields themselves.
 */
package com.tencent.reading.kkvideo.detail.comment;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.kkvideo.detail.BaseVideoDetailFragment;
import com.tencent.reading.kkvideo.detail.KkVideoDetailBaseActivity;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.module.comment.video.CommentVideoHost;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.CustomDrawerLayout;
import com.tencent.reading.ui.view.videoalbum.FloatVideoContainer;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.readingplus.R;

import java.util.List;

public class VideoCommentPagesPanel {
    protected CustomDrawerLayout drawerLayout;
    protected CommentVideoHost commentPresenter;
    BaseVideoDetailFragment detailHost;
    protected View commentView;
    protected FrameLayout commentWrapper;
    protected FrameLayout rootLayout;
    protected FrameLayout videoWrapper;
    /**
     * Only PageChangeListener.onPageSelected changes this value, so isVideoPage and isCommentPage
     * follow the pager's selection.
     */
    protected int pageIndex = 0;

    public VideoCommentPagesPanel() {
    }

    public VideoCommentPagesPanel(BaseVideoDetailFragment baseVideoDetailFragment, View rootView, View view, CommentVideoHost commentVideoHost) {
        this.detailHost = baseVideoDetailFragment;
        this.commentPresenter = commentVideoHost;
        // commentVideoHost must be non-null, since it is read before setupViews runs.
        this.commentView = commentVideoHost.getCommentView();
        setupViews(rootView, view);
    }

    protected void setupViews(View rootView, View videoView) {
        BaseVideoDetailFragment baseVideoDetailFragment = this.detailHost;
        // For a detached fragment no views are looked up, and every view field stays null.
        if (baseVideoDetailFragment == null || baseVideoDetailFragment.getActivity() == null) {
            return;
        }
        this.drawerLayout = (CustomDrawerLayout) rootView.findViewById(R.id.drawer_layout);
        this.commentWrapper = (FrameLayout) rootView.findViewById(R.id.video_comment_wrapper);
        this.videoWrapper = (FrameLayout) rootView.findViewById(R.id.video_wrapper);
        this.rootLayout = (FrameLayout) rootView.findViewById(R.id.kkvideo_root_view);
        // -1 is MATCH_PARENT for both width and height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.bottomMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
        // Index 0 puts the video view behind any other children of the wrapper.
        this.videoWrapper.addView(videoView, 0, params);
        FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(-1, -1);
        // In TV mode the top margin is only the status bar height. Otherwise it starts at 0 and
        // adds the immersive status bar height and VIDEO_HEIGHT; for example, a 60 px bar and a
        // 600 px video put the drawer 660 px down.
        if ((this.detailHost.getContext() instanceof KkVideoDetailBaseActivity) && ((KkVideoDetailBaseActivity) this.detailHost.getContext()).isTVMode()) {
            wrapperParams.topMargin = DisplayUtils.getStatusBarHeight();
        } else {
            if (ImmersiveUtils.isImmersive(this.detailHost.getActivity())) {
                wrapperParams.topMargin += ImmersiveUtils.statusBarHeight;
            }
            wrapperParams.topMargin += FloatVideoContainer.VIDEO_HEIGHT;
        }
        this.drawerLayout.setLayoutParams(wrapperParams);
        // The existing params object is edited in place: full height, and width equal to the
        // screen width.
        ViewGroup.LayoutParams commentLayoutParams = this.commentWrapper.getLayoutParams();
        commentLayoutParams.height = -1;
        commentLayoutParams.width = DisplayUtils.getScreenWidth();
        // A null comment view leaves the wrapper empty.
        if (this.commentView != null) {
            this.commentWrapper.addView(this.commentView, new FrameLayout.LayoutParams(-1, -1));
            // 0 is View.VISIBLE.
            this.commentView.setVisibility(0);
        }
    }

    public boolean isVideoPage() {
        return this.pageIndex == 0;
    }

    public boolean isCommentPage() {
        return this.pageIndex == 1;
    }

    public void refreshComments() {
        if (this.commentPresenter != null) {
            this.commentPresenter.refreshComments();
        }
    }

    public void onViewShown() {
    }

    public class PageListAdapter extends PagerAdapter {
        public List<View> pageViews;

        public PageListAdapter(List<View> pages) {
            this.pageViews = pages;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            if (this.pageViews != null) {
                return this.pageViews.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (this.pageViews != null) {
                ((ViewPager) container).addView(this.pageViews.get(position), 0);
                return this.pageViews.get(position);
            }
            // With a null list, a placeholder object is returned that matches no view.
            return new Object();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, and restoreState ignores whatever it receives.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            if (this.pageViews != null) {
                ((ViewPager) container).removeView(this.pageViews.get(position));
            }
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * While true, scroll offsets are forwarded to the host. It is cleared on page selection
         * and set again when the scroll direction reverses.
         */
        boolean pendingScrollReset = true;
        int lastOffset = 0;
        int lastDirection = -1;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Direction is tracked on every callback, even without a host, so lastOffset and
            // lastDirection stay current.
            int currentDirection = compareDirection(this.lastOffset, positionOffsetPixels);
            if (VideoCommentPagesPanel.this.detailHost != null) {
                if (this.pendingScrollReset) {
                    VideoCommentPagesPanel.this.detailHost.onCommentScrolled(position, positionOffsetPixels);
                } else if (this.lastDirection != -1 && this.lastDirection != currentDirection) {
                    this.pendingScrollReset = true;
                }
            }
            this.lastOffset = positionOffsetPixels;
            this.lastDirection = currentDirection;
        }

        // 1 when the offset shrinks, 0 otherwise
        private int compareDirection(int lastOffset, int nextOffset) {
            return lastOffset <= nextOffset ? 0 : 1;
        }

        @Override
        public void onPageSelected(int position) {
            VideoCommentPagesPanel.this.pageIndex = position;
            if (VideoCommentPagesPanel.this.detailHost != null) {
                VideoCommentPagesPanel.this.detailHost.onCommentTabChanged(position);
                // After a selection, the host gets a fixed offset, 1000 for the comment page and 0
                // otherwise, and forwarding pauses until the direction reverses.
                this.pendingScrollReset = false;
                if (position == 1) {
                    VideoCommentPagesPanel.this.detailHost.onCommentScrolled(position, 1000);
                } else {
                    VideoCommentPagesPanel.this.detailHost.onCommentScrolled(position, 0);
                }
            }
            // The comment view click is reported even when there is no host.
            if (VideoCommentPagesPanel.this.pageIndex == 1) {
                KkVideoReporter.reportClick("commentView");
            }
        }
    }
}
