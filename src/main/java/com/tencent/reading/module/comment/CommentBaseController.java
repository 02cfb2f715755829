package com.tencent.reading.module.comment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.actions.CommentActions;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one comment list view to its controller: keeps the shown comments and passes the list's
 * state changes (loading, more, refreshing, empty) on to the view.
 */
public class CommentBaseController {

    /**
     * Told when the user picks another sort order; true asks for hot order, false for date order.
     */
    public interface CellListener {
        void onSortChanged(boolean byHot);
    }

    protected Context context;
    protected DetailPageHost pageHost;
    protected DetailsCallback detailsCallback;
    protected CommentController.Callback controllerListener;
    protected CommentRecyclerView commentView;
    protected CommentRecyclerView detailView;
    protected PullRefreshRecyclerView listView;
    protected CommentController presenter;
    protected CommentController pageCallback;
    protected View anchorView;
    protected CommentActions actions;
    protected List<CommentWrapperImpl> listData = new ArrayList<>();
    protected Item item;
    protected String channelId;
    protected boolean hasMore;
    protected boolean isVisible;
    protected boolean emptyAdded;
    protected boolean inputLocked;
    protected boolean destroyed;
    protected int totalCount;
    private CommentDelegate.CommentDelegateItem titleItem;
    private CommentDelegate.CommentDelegateItem headerItem;

    public CommentBaseController(Context context, DetailPageHost pageHost, DetailsCallback detailsCallback,
                                 CommentController.Callback controllerListener, CommentRecyclerView commentView,
                                 CommentController controller) {
        this.context = context;
        this.pageHost = pageHost;
        this.detailsCallback = detailsCallback;
        this.controllerListener = controllerListener;
        this.commentView = commentView;
        this.detailView = commentView;
        this.presenter = controller;
        this.pageCallback = controller;
        if (commentView != null) {
            this.listView = commentView.getListView();
            this.anchorView = commentView.getTitleHeaderView();
        }
        onInitView();
        bindHeader();
        bindListeners();
        onPostInit();
    }

    protected void onInitView() {
    }

    /**
     * The list's header: the question an answer belongs to, its divider and the title. Nothing
     * before the list has made its header (its first refresh).
     */
    protected void bindHeader() {
        if (commentView == null || commentView.getTitleHeaderView() == null) {
            return;
        }
        bindQuestionHeader();
        updateQaDivider();
        setCommentTitle();
    }

    /** Binds the question header of an answer page; a plain comment list hides it. */
    public void bindQuestionHeader() {
        if (commentView != null && commentView.getmHeaderTitleViewQaLayout() != null) {
            commentView.setIfShowQaLayout(false);
        }
    }

    protected boolean isShowingQa() {
        View qaLayout = commentView != null ? commentView.getmHeaderTitleViewQaLayout() : null;
        return qaLayout != null && qaLayout.getVisibility() == View.VISIBLE;
    }

    /** The divider under the question header shows only with the header. */
    protected void updateQaDivider() {
        if (commentView != null) {
            commentView.setIfShowQaDivider(isShowingQa());
        }
    }

    /** Titles the list by its newest replies, once there are comments. */
    public void setNewestReplyTitle() {
        if (commentView != null) {
            commentView.setHotOrNew(context.getString(R.string.comment_new_reply));
        }
    }

    /** Titles the list by its comment count, or as empty. */
    public void setCommentTitle() {
        if (commentView != null) {
            commentView.setEmptyCommentCount(totalCount);
        }
    }

    /** The total of comments the list has; the title follows it. */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        onCommentCountChanged(totalCount);
        if (totalCount > 0) {
            setNewestReplyTitle();
        } else {
            setCommentTitle();
        }
    }

    /** Forgets the count shown, before the list loads again. */
    public void clearHeader() {
        totalCount = 0;
        setCommentTitle();
    }

    protected void bindListeners() {
    }

    protected void onPostInit() {
    }

    protected void onRecycle() {
    }

    /** A reply detail page shows its original comment at the top here, black-themed on request; other pages have none. */
    public void showComment(boolean blackTheme) {
    }

    /** Puts the list's loading view in the given state (IStatefulLoadingView: 1 empty, 2 error, 3 loading). */
    public void setMode(int mode) {
        if (commentView != null && commentView.getLoadingView() != null) {
            commentView.getLoadingView().setStatus(mode);
        }
    }

    /** While refreshing is on, a tap on the error layout shows loading and loads the list again. */
    public void setRefreshing(boolean refreshing) {
        if (commentView == null || commentView.getLoadingView() == null) {
            return;
        }
        commentView.getLoadingView().setOnErrorLayoutClickListener(!refreshing ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(3);
                if (presenter != null) {
                    presenter.retry();
                }
            }
        });
        onRefreshingChanged(refreshing);
    }

    /** A PK page binds its topic PK data to the header here; other pages have none. */
    public void bindPkData() {
    }

    protected void doNothing() {
    }

    public void setItem(Item item, String channelId) {
        this.item = item;
        this.channelId = channelId;
    }

    public void setActions(CommentActions actions) {
        this.actions = actions;
    }

    public void updateComments(List<CommentWrapperImpl> list, boolean hasMore) {
        listData = list != null ? new ArrayList<>(list) : new ArrayList<CommentWrapperImpl>();
        this.hasMore = hasMore;
        refreshAdapter();
        if (listData.isEmpty()) {
            showEmptyState();
        } else {
            hideEmptyView();
        }
    }

    public void onMoreCommentsLoaded(List<CommentWrapperImpl> extraList, boolean hasMore) {
        if (extraList != null) {
            listData.addAll(extraList);
        }
        this.hasMore = hasMore;
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (commentView != null && commentView.getCommentListAdapter() != null) {
            commentView.getCommentListAdapter().setData(listData);
            commentView.getCommentListAdapter().notifyDataSetChanged();
        }
    }

    public void showEmptyState() {
        showEmptyView();
    }

    public void showEmptyView() {
        if (commentView != null && commentView.getEmptyView() != null) {
            commentView.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (commentView != null && commentView.getEmptyView() != null) {
            commentView.getEmptyView().setVisibility(View.GONE);
        }
    }

    public void scrollTo(int position, int border) {
        if (listView != null && listView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(position, border);
        }
    }

    public void onItemClick(int index, View v) {
    }

    public void onCommentUpdated(String replyId, String commentId) {
        refreshAdapter();
    }

    public void onCommentPosted(String replyId, String commentId) {
        refreshAdapter();
    }

    public void onCommentDeleted(String replyId, String commentId) {
        refreshAdapter();
    }

    public void onCommentCountChanged(int count) {
    }

    public void onPageChanged(int scrollY) {
    }

    public void onRefresh() {
    }

    public void onViewReady() {
    }

    public void onMenuShown(int position, boolean isShow) {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onHasMoreChanged(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void onRefreshingChanged(boolean isRefreshing) {
    }

    public void onHotOrNewChanged(String hotOrNew) {
        if (commentView != null) {
            commentView.setHotOrNew(hotOrNew);
        }
    }

    public void onLayoutChanged(int left, int top, int right, int bottom, int count) {
    }

    /** Counts the title bar and the vote header each time they come into view. */
    public void onViewAttached(View view) {
        if (view == null || commentView == null) {
            return;
        }
        if (view == commentView.getTitleHeaderView()) {
            if (titleItem == null) {
                titleItem = new CommentDelegate.CommentDelegateItem();
            }
            titleItem.increase("title_exposure");
        } else if (view == commentView.getVoteHeader()) {
            if (headerItem == null) {
                headerItem = new CommentDelegate.CommentDelegateItem();
            }
            headerItem.increase("header_exposure");
        }
    }

    /** The title bar's exposure counts; null until it has been shown. */
    public CommentDelegate.CommentDelegateItem getTitleItem() {
        return titleItem;
    }

    /** The vote header's exposure counts; null until it has been shown. */
    public CommentDelegate.CommentDelegateItem getHeaderItem() {
        return headerItem;
    }

    public void onScrollStateChanged(int state) {
    }

    public void onScrolled(int dx, int dy, int scrollY) {
    }

    public void onVisibilityChanged(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void onReset() {
        listData.clear();
        hasMore = false;
        emptyAdded = false;
    }

    public void onClear() {
        listData.clear();
        refreshAdapter();
    }

    public void onDestroy() {
        destroyed = true;
        onRecycle();
        if (commentView != null) {
            commentView.release();
        }
    }

    public int getViewIndex() {
        return 0;
    }

    public int getHeaderCount() {
        return listView != null ? listView.getHeaderViewsCount() : 0;
    }
}
