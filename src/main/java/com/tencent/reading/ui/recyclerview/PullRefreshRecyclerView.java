package com.tencent.reading.ui.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.search.view.SearchBoxList;
import com.tencent.reading.ui.DispatchDrawListener;
import com.tencent.reading.ui.view.LoadAndRetryBar;
import com.tencent.reading.ui.view.PullHeadView;
import com.tencent.reading.ui.view.TouchDispatcher;

/**
 * A recycler list with pull-to-refresh: a PullHeadView header that follows a pull down from the
 * top and refreshes past its update height, and a LoadAndRetryBar footer that loads more (by a
 * tap, or by itself at the end when auto loading is on).
 */
public class PullRefreshRecyclerView extends ExRecyclerView {
    private static final float PULL_RATIO = 0.5f;

    public interface OnRefreshListener {
        void onRefresh(boolean isRefreshByUser, String key, boolean bothLists);
    }

    public abstract static class OnClickFootViewListener {
        /**
         * Rows left below the last visible one when the list loads the next page by itself; with 0
         * the list waits for the last row, and an automatic load goes through the click callbacks.
         */
        private final int autoLoadDistance;

        public OnClickFootViewListener() {
            this(0);
        }

        public OnClickFootViewListener(int autoLoadDistance) {
            this.autoLoadDistance = autoLoadDistance;
        }

        public void onClick() {
        }

        public void onClickFootView() {
        }

        public void onFootViewClick() {
        }

        /** An automatic load of a listener given an auto-load distance. */
        public void onAutoLoad() {
        }
    }

    /** The same footer listener, under the name the list fragments use. */
    public abstract static class OnFootViewClickListener extends OnClickFootViewListener {
    }

    public interface OnListScrollListener {
        default void onScrollStateChanged(RecyclerView recyclerView, int newState, int firstVisibleItem) {
        }

        default void onScroll(ExRecyclerView recyclerView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        default void onScrollEnd(ExRecyclerView recyclerView, int firstVisibleItem) {
        }
    }

    public interface OnPullScrollListener {
        default void onScrollStateChanged(ExRecyclerView recyclerView, int newState) {
        }

        default void onScrolled(ExRecyclerView recyclerView, int firstVisiblePos, int visibleCount, int totalCount) {
        }

        default void onExposed(ExRecyclerView recyclerView, int firstVisiblePos, int visibleCount, int totalCount) {
        }

        default void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        /** Told when the list comes to rest, with the first and last positions in sight. */
        default void onScrollPositionChanged(ExRecyclerView recyclerView, int scrollState, int first, int last) {
        }
    }

    /** The same scroll listener, under the name the list adapters use. */
    public interface OnScrollListener extends OnPullScrollListener {
    }

    private boolean hasHeader;
    private boolean hasSearchHeader;
    private boolean hasFooter;
    private int footerType;
    private boolean autoLoading;
    private boolean hasMoreData;
    private boolean loadingMore;
    private boolean pulling;
    private boolean refreshing;
    private boolean darkMode;
    private boolean needPreLoad;
    private boolean firstDrawDone;
    private float downY;
    private final int touchSlop;
    private PullHeadView headerView;
    private LoadAndRetryBar footView;
    private OnRefreshListener refreshListener;
    private OnClickFootViewListener clickFootViewListener;
    private OnListScrollListener listScrollListener;
    private OnPullScrollListener pullScrollListener;
    private DispatchDrawListener dispatchDrawListener;
    private TouchDispatcher touchDispatcher;

    public PullRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (pullScrollListener != null) {
                    pullScrollListener.onScrollStateChanged(PullRefreshRecyclerView.this, newState);
                    if (newState == SCROLL_STATE_IDLE) {
                        pullScrollListener.onScrollPositionChanged(PullRefreshRecyclerView.this, newState,
                                getFirstVisiblePosition(), getLastVisiblePosition());
                    }
                }
                if (listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(PullRefreshRecyclerView.this, newState, getFirstVisiblePosition());
                }
                if (newState == SCROLL_STATE_IDLE && listScrollListener != null) {
                    listScrollListener.onScrollEnd(PullRefreshRecyclerView.this, getFirstVisiblePosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int first = getFirstVisiblePosition();
                int visible = getLastVisiblePosition() - first + 1;
                int total = getCount();
                if (pullScrollListener != null) {
                    pullScrollListener.onScrolled(recyclerView, dx, dy);
                    pullScrollListener.onScrolled(PullRefreshRecyclerView.this, first, visible, total);
                    pullScrollListener.onExposed(PullRefreshRecyclerView.this, first, visible, total);
                }
                if (listScrollListener != null) {
                    listScrollListener.onScroll(PullRefreshRecyclerView.this, first, visible, total);
                }
                int distance = clickFootViewListener != null ? clickFootViewListener.autoLoadDistance : 0;
                if (autoLoading && hasMoreData && dy > 0 && total > 0 && getLastVisiblePosition() >= total - 1 - distance) {
                    loadMore(true);
                }
            }
        });
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHasSearchHeader(boolean hasSearchHeader) {
        this.hasSearchHeader = hasSearchHeader;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void setFooterType(int footerType) {
        this.footerType = footerType;
        if (footView != null) {
            footView.setType(footerType);
        }
    }

    public void initHeader() {
        if (hasHeader && headerView == null) {
            headerView = new PullHeadView(getContext());
            headerView.setStateListener(new PullHeadView.StateListener() {
                @Override
                public void resetHeader() {
                    refreshing = false;
                    pulling = false;
                }
            });
            addHeaderView(headerView);
        }
    }

    public void initFooter() {
        if (hasFooter && footView == null) {
            footView = new LoadAndRetryBar(getContext(), footerType);
            footView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            addFooterView(footView);
        }
    }

    public void addSearchHeader(SearchBoxList searchHeader) {
        if (hasSearchHeader) {
            addHeaderView(searchHeader);
        }
    }

    public PullHeadView getHeaderView() {
        return headerView;
    }

    public LoadAndRetryBar getFootView() {
        return footView;
    }

    private void loadMore() {
        loadMore(false);
    }

    private void loadMore(boolean auto) {
        if (loadingMore || footView == null) {
            return;
        }
        loadingMore = true;
        footView.showLoadingBar();
        if (clickFootViewListener == null) {
            return;
        }
        if (auto && clickFootViewListener.autoLoadDistance > 0) {
            clickFootViewListener.onAutoLoad();
        } else {
            clickFootViewListener.onClick();
            clickFootViewListener.onClickFootView();
            clickFootViewListener.onFootViewClick();
        }
    }

    // ---- pull to refresh

    private boolean isAtTop() {
        View first = getChildAt(0);
        return first == null || (getFirstVisiblePosition() == 0 && first.getTop() >= getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        if (touchDispatcher != null && touchDispatcher.onInterceptTouch(ev, false)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (headerView == null || refreshing) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (!pulling && dy > touchSlop && isAtTop()) {
                    pulling = true;
                    headerView.onPullStart();
                }
                if (pulling) {
                    headerView.setHeaderHeight((int) (Math.max(dy, 0) * PULL_RATIO));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (headerView.canUpdate()) {
                        beginRefresh(true, "refresh_pull");
                    } else {
                        headerView.resetToNormal(0, false);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    public boolean isPulling() {
        return pulling;
    }

    private void beginRefresh(boolean isUserAction, String scene) {
        refreshing = true;
        headerView.startRefreshing(isUserAction);
        if (refreshListener != null) {
            refreshListener.onRefresh(isUserAction, scene, false);
        }
    }

    /** Refreshes as if pulled, from the top of the list. */
    public void refresh(boolean isUserAction, String scene) {
        startRefresh(isUserAction, scene);
    }

    /**
     * Keeps the header open by the given height, as a bar over the list.
     */
    public void setHeaderOffset(int offset, boolean keepOpen) {
        if (headerView != null) {
            headerView.setHeaderHeight(keepOpen ? offset : 0);
        }
    }

    public void startRefresh(boolean isUserAction, String scene) {
        if (headerView == null || refreshing) {
            return;
        }
        scrollToPosition(0);
        headerView.prepareRefresh();
        beginRefresh(isUserAction, scene);
    }

    public void onRefreshComplete(boolean success) {
        if (headerView != null && refreshing) {
            headerView.resetToNormal(0, success);
            if (success) {
                headerView.onRefreshSuccess();
            }
        }
        refreshing = false;
    }

    /** Ends the refresh; count is the number of new items the caller tells about elsewhere. */
    public void onRefreshCompleteWithTip(int count, boolean success) {
        onRefreshComplete(success);
    }

    public void setNormalState() {
        pulling = false;
        refreshing = false;
        if (headerView != null) {
            headerView.resetOffset();
        }
    }

    public void resetState() {
        setNormalState();
        loadingMore = false;
    }

    // ---- footer

    public void setAutoLoading(boolean autoLoading) {
        this.autoLoading = autoLoading;
    }

    public void setFootVisibility(boolean visible) {
        if (footView != null) {
            footView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setFootViewAddMore() {
        setFootViewAddMore(true, true, false);
    }

    /**
     * The footer after a load: a retry after an error, "load more" while there is more, else the
     * end of the list. The footer shows in each case, as PullRefreshListView's once added.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setFootViewAddMore(boolean alwaysShow, boolean hasMoreData, boolean loadError) {
        this.hasMoreData = hasMoreData;
        loadingMore = false;
        if (footView == null) {
            return;
        }
        footView.setVisibility(VISIBLE);
        if (loadError) {
            footView.showErrorMsg();
        } else if (hasMoreData) {
            footView.showManualMessage();
        } else {
            footView.showComplete();
        }
    }

    public void setUserDefinedFootView(String message, boolean visible) {
        if (footView != null) {
            footView.showUserDefinedMsgFootBar(message);
            footView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void hideFooterView() {
        setFootVisibility(false);
    }

    public void removeFootView(LoadAndRetryBar bar) {
        removeFooterView(bar);
        if (bar == footView) {
            footView = null;
        }
    }

    // ---- listeners and options

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnClickFootViewListener(OnClickFootViewListener listener) {
        this.clickFootViewListener = listener;
    }

    public void setOnListScrollListener(OnListScrollListener listener) {
        this.listScrollListener = listener;
    }

    public void setOnPullScrollListener(OnPullScrollListener listener) {
        this.pullScrollListener = listener;
    }

    public void setOnScrollListener(OnPullScrollListener listener) {
        setOnPullScrollListener(listener);
    }

    public void setOnDispatchDrawListener(DispatchDrawListener listener) {
        this.dispatchDrawListener = listener;
    }

    public void setListViewTouchEventHandler(TouchDispatcher handler) {
        this.touchDispatcher = handler;
    }

    public void setPullTimeTag(String timeTag) {
        if (headerView != null) {
            headerView.setTimeTag(timeTag);
        }
    }

    public void setChannelId(String channelId) {
        if (headerView != null) {
            headerView.setChannelId(channelId);
        }
    }

    public void setCustomizedTag(int tag) {
        if (headerView != null) {
            headerView.setCustomizeTag(tag);
        }
    }

    public void setIsChannelPageForPullHead(boolean isChannelPage) {
        if (headerView != null) {
            headerView.setIsChannelPage(isChannelPage);
        }
    }

    /** True loads more before the end is reached, as soon as the footer comes into view. */
    public void setmNeedPreLoad(boolean needPreLoad) {
        this.needPreLoad = needPreLoad;
    }

    public void setDarkmode(boolean darkMode) {
        this.darkMode = darkMode;
        if (footView != null) {
            footView.applyBarTheme();
        }
    }

    public void setTransparentBg() {
        setBackgroundColor(0);
        if (headerView != null) {
            headerView.setTranspantBg();
        }
    }

    /** The page holding the list was hidden: a pull in progress is dropped. */
    public void onPageHidden() {
        if (pulling) {
            pulling = false;
            headerView.resetToNormal(0, false);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!firstDrawDone) {
            firstDrawDone = true;
            if (dispatchDrawListener != null) {
                dispatchDrawListener.onFirstDraw();
                dispatchDrawListener.onFirstDispatchDrawFinished();
            }
        }
        if (dispatchDrawListener != null) {
            dispatchDrawListener.onDispatchDraw();
        }
        if (needPreLoad && autoLoading && hasMoreData && !loadingMore && footView != null && footView.getParent() != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    loadMore(true);
                }
            });
        }
    }
}
