/*
 * Presents the comment list beneath a video detail page and keeps it in step with a
 * CommentVideoHost. It builds a CommentVideoView, binds a CommentDelegate and an adapter to it,
 * and routes loaded pages into the list; for the first page of onDataLoaded the host is also told
 * the new comment count. The scroll helpers measure list children against
 * FloatVideoContainer.VIDEO_HEIGHT so that the floating video does not cover the target comment.
 * Panel-state, play-state and visibility calls from the host map onto the inherited visibility and
 * release methods.
 */
package com.tencent.reading.module.comment.video.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentDelegate;
import com.tencent.reading.module.comment.CommentListState;
import com.tencent.reading.module.comment.video.CommentVideoCallbacks;
import com.tencent.reading.module.comment.video.CommentVideoHost;
import com.tencent.reading.module.comment.video.VideoCommentCascadeContent;
import com.tencent.reading.module.comment.video.view.CommentVideoView;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeContentBase;
import com.tencent.reading.module.comment.CommentListAdapter;
import com.tencent.reading.report.server.CommentReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.reading.ui.view.videoalbum.FloatVideoContainer;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.Map;

public class VideoCommentListPresenter extends CommentController implements CommentManager.CommentListener, CommentVideoCallbacks.Callback {
    protected String channelId;
    private int position;
    private String sourceTag;
    /**
     * Replaceable through setVideoHost; getTitleBar, setPlayState and onDataLoaded check it for
     * null, but the scroll task in scrollToTargetComment does not.
     */
    CommentVideoHost videoHost;

    /**
     * Starts at 1. setPlayState releases the comment view on 1 and asks the host to refresh
     * comments on 0.
     */
    int playState = 1;

    /**
     * Held here so that init can hand it to the loader that prepare sets up; setNewsId applies it
     * at once if a loader already exists, so the two calls work in either order.
     */
    private String newsId;

    public VideoCommentListPresenter(Context context, DetailPageHost detailPageHost, DetailsCallback detailsCallback, EventBus eventBus, Item item, String channelId, int position, String sourceTag, CommentVideoHost videoHost) {
        // This presenter always uses comment list type 0.
        super(context, detailPageHost, detailsCallback, eventBus, 0);
        this.item = item;
        this.channelId = channelId;
        this.position = position;
        this.sourceTag = sourceTag;
        this.videoHost = videoHost;
    }

    @Override
    public void bindDelegate(CommentDelegate delegate) {
        // A delegate is bound only to a CommentVideoView; for any other view it is ignored. The
        // adapter is given to the delegate before the delegate is attached to the view.
        if (this.commentView instanceof CommentVideoView) {
            delegate.setCommentAdapter(this.commentAdapter);
            ((CommentVideoView) this.commentView).setCommentDelegate(delegate);
        }
    }

    @Override
    public void scrollToTargetComment() {
        if (this.commentView instanceof CommentVideoView) {
            final CommentVideoView commentView = (CommentVideoView) this.commentView;
            final CommentDelegate delegate = commentView.getCommentDelegate();
            if (commentView != null && delegate != null) {
                final int position = delegate.getSelectedPosition();
                // A negative selected position means there is no target, so nothing is scheduled.
                if (position >= 0) {
                    // A zero delay still posts the move to the UI thread, so it runs after the
                    // current work.
                    Application.getInstance().runOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            int yOffset;
                            int videoHeight = FloatVideoContainer.VIDEO_HEIGHT;
                            // in immersive mode the video sits below the status bar area
                            if ((VideoCommentListPresenter.this.videoHost.getHostActivity() instanceof ImmersiveUtils.ImmersiveActivity) && ImmersiveUtils.isImmersive((ImmersiveUtils.ImmersiveActivity) VideoCommentListPresenter.this.videoHost.getHostActivity())) {
                                yOffset = videoHeight + ImmersiveUtils.immersiveOffset;
                            } else {
                                yOffset = videoHeight;
                            }
                            // For example, with a video height of 600 px, an immersive offset of
                            // 60 and a delegate offset of 20, the target row is moved to y = 680.
                            commentView.moveTo(position + commentView.getTopOffset(), yOffset + delegate.getOffset());
                        }
                    }, 0L);
                }
            }
        }
    }

    @Override
    public void updateScrollOffset() {
        if (this.commentView instanceof CommentVideoView) {
            CommentVideoView commentView = (CommentVideoView) this.commentView;
            CommentDelegate delegate = commentView.getCommentDelegate();
            if (delegate != null && commentView != null) {
                int offset = findPositionBelowVideo(commentView);
                CascadeContentBase oldContent = delegate.getContent();
                if (oldContent instanceof VideoCommentCascadeContent) {
                    VideoCommentCascadeContent cascadeContent = (VideoCommentCascadeContent) oldContent;
                    cascadeContent.setScrollOffset(cascadeContent.getScrollOffset() + offset);
                }
            }
        }
    }

    // Returns the list position of the item that spans the bottom edge of the floating video.
    private int findPositionBelowVideo(CommentVideoView commentView) {
        int position = 0;
        if (commentView != null) {
            int height = FloatVideoContainer.VIDEO_HEIGHT;
            // Returns 0 when the view, its content or its list view is null, or when no child
            // spans the edge; callers cannot tell this apart from a hit at position 0.
            if (commentView.getContent() != null) {
                PullRefreshRecyclerView listView = commentView.getContent().getListView();
                if (listView != null) {
                    int childCount = listView.getChildCount();
                    int headerCount = listView.getHeaderViewsCount();
                    int firstCommentPosition = listView.getFirstVisiblePosition();
                    Rect rect = new Rect();
                    int i = 0;
                    while (true) {
                        if (i >= childCount) {
                            break;
                        }
                        View child = listView.getChildAt(i);
                        int top = child.getTop();
                        int bottom = child.getBottom();
                        // Both bounds are inclusive, and the first child that reaches the edge
                        // wins.
                        if (bottom >= height && top <= height) {
                            // For example, with first visible position 5, child index 2 and one
                            // header, the result is 6; a header spanning the edge at the top of
                            // the list gives -1.
                            position = (firstCommentPosition + i) - headerCount;
                            break;
                        }
                        i++;
                    }
                }
            }
        }
        return position;
    }

    @Override
    protected void createCommentView() {
        this.commentView = new CommentVideoView(this.context, this.detailHost, this.detailsCallback, this.eventBus, getViewPool(), this);
    }

    @Override
    public void setData(Item item, String channelId) {
        super.setData(item, channelId);
    }

    public void updateData(Item item, String channelId) {
        setData(item, channelId);
    }

    /** Prepares the loader and the comment view before the first load. */
    public void init() {
        prepare();
        if (newsId != null) {
            // Applies a news id stored by an earlier setNewsId call, since the loader may not have
            // existed then.
            listLoader.setNewsId(newsId);
        }
        refreshCommentView();
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
        if (listLoader != null) {
            listLoader.setNewsId(newsId);
        }
    }

    /** Binds the video's item, and loads its comments unless auto-load is off. */
    public void loadItem(Item item, String channelId) {
        setData(item, channelId);
        // autoLoad is inherited; when it is off, the item is bound but nothing is loaded.
        if (autoLoad) {
            startLoad();
        }
    }

    public void setItemFromObject(Item item) {
        // onItemUpdate ignores any value that is not an Item, and keeps the current channel id.
        onItemUpdate(item);
    }

    /** Drops the requests in flight and the rows shown, before another video's comments. */
    public void reset() {
        if (listLoader != null) {
            listLoader.cancelRequests();
        }
        // Clears the failure flag so that a failure on the previous video does not carry over to
        // the next one.
        loadFailed = false;
        if (commentDelegate != null) {
            commentDelegate.onReset();
        }
    }

    public void setVideoHost(CommentVideoHost videoHost) {
        this.videoHost = videoHost;
    }

    public TitleBar getTitleBar() {
        return videoHost != null ? videoHost.getTitleBar() : null;
    }

    /** The back button of the comment list closes it through listener. */
    public void setBackClickListener(View.OnClickListener listener) {
        setOnCloseListener(listener);
        // initListener runs after the close listener is stored, so the listener it wires up is the
        // new one.
        initListener();
    }

    /** The comment panel's state: 2 when it is open, 1 when it is closed. */
    public void setPanelState(int panelState) {
        // Any value other than 2 hides the list.
        setVisible(panelState == 2);
    }

    public void onCommentsShown() {
        setVisible(true);
    }

    public void onCommentsHidden() {
        setVisible(false);
    }

    public void onVisibilityChanged(boolean visible) {
        // Only records the flag; unlike onCommentsShown and onCommentsHidden, it does not call
        // setVisible.
        this.showing = visible;
    }

    public boolean isListVisible() {
        return isCommentShowing();
    }

    /** The list shows its comments through adapter, which the video comment manager owns. */
    public void setAdapter(CommentListAdapter adapter) {
        this.commentAdapter = adapter;
        // If no delegate is bound yet, bindDelegate later passes this adapter to it.
        if (this.commentDelegate != null) {
            this.commentDelegate.setCommentAdapter(adapter);
        }
    }

    /** Back on the comment page, the list is shown from row page on. */
    public void setCommentPage(int page) {
        scrollToPosition(page);
    }

    /** Ends the report session of the comment panel: sends the exposures counted while it was open. */
    public void stopReportSession() {
        if (this.item != null) {
            // Nothing is reported while no item is bound.
            CommentReporter.reportExposure(this.commentListType, this.item.getId(), this.item.getArticletype(), getExposureMap());
        }
    }

    /** The exposure counts by comment area, for the retention report. */
    public Map<Integer, CommentDelegate.CommentDelegateItem> getCommentDelegateItems() {
        return getExposureMap();
    }

    /** Loads the first page again, as the user pulled the list to refresh. */
    public void onCommentRefresh() {
        startLoad();
    }

    public void refreshComments() {
        // refreshList ignores its argument and only notifies the adapter that its data changed.
        refreshList(true);
    }

    public void onItemUpdate(Object s) {
        if (s instanceof Item) {
            Item item = (Item) s;
            this.item = item;
            if (item != null) {
                setData(item, this.channelId);
            }
        }
    }

    public void setPlayState(int newPlayState) {
        // With no comment view, the call returns before storing the state, so playState keeps its
        // old value.
        if (this.commentView == null) {
            return;
        }
        this.playState = newPlayState;
        // Values other than 0 and 1 are stored without further action.
        if (newPlayState == 1) {
            if (this.commentView != null) {
                this.commentView.release();
            }
        } else if (newPlayState == 0 && this.videoHost != null) {
            this.videoHost.refreshComments();
        }
    }

    public void refreshList(boolean visible) {
        if (this.commentAdapter != null) {
            this.commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDataLoaded(int commentListMode, Object data) {
        // Results that arrive after destroy are dropped.
        if (!this.destroyed) {
            CommentListState state = (CommentListState) data;
            // Page 0 replaces the items, is pushed to the adapter and reported to the host. A
            // further page (1) is appended; any other change holds the whole list and replaces the
            // items, neither reloading the adapter.
            if (state.getPageIndex() == 0) {
                replaceItems(commentListMode, data);
                loadAdapter();
                if (this.videoHost != null && (data instanceof CommentListState)) {
                    this.videoHost.onCommentCountChanged(state);
                }
                return;
            }
            if (state.getPageIndex() == 1) {
                appendItems(commentListMode, data);
                return;
            }
            replaceItems(commentListMode, data);
        }
    }

    /**
     * Unlike onDataLoaded, this path never tells the host about count changes.
     */
    public void onDataUpdated(int commentListMode, Object data) {
        if (!this.destroyed) {
            CommentListState response = (CommentListState) data;
            // Here page 1 is appended. Every other page replaces the items and reloads the
            // adapter.
            if (response.getPageIndex() == 1) {
                appendItems(commentListMode, data);
            } else {
                replaceItems(commentListMode, data);
                loadAdapter();
            }
        }
    }

    @Override
    public void start() {
    }

    @Override
    protected void refreshCommentView() {
        // Not null-checked, so the comment view must already exist, as it must when init calls
        // this.
        this.commentView.refresh();
    }
}
