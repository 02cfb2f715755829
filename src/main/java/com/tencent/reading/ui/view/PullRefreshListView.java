/*
 * A ListView that adds pull-down-to-refresh, an optional collapsible search box header and a
 * footer that loads more items when the end comes near. dispatchTouchEvent runs an integer state
 * machine in `state` (0 idle, 1 pull may start, 2 dragging the header, 3 refreshing, 4 dragging
 * the search box shut). It resizes PullHeadView or SearchBoxList as the finger moves, and on
 * release calls startUpdate, which notifies RefreshListener and UpdateCallback. A second flag,
 * pauseState (5 normal, 6 paused), lets the header stay open at a set height after a refresh until
 * refreshComplete, often run later by RefreshRunnable, closes it. onScroll triggers the footer
 * load and passes every scroll callback on to the registered ScrollListeners. The has-flags and
 * footer type must be set before initHeader, which must run before touches arrive.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.core.view.MotionEventCompat;

import com.tencent.reading.crash.CrashReporter;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.rapidview.container.ExposureListView;
import com.tencent.reading.rapidview.container.ScrollObserver;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.formatter.RssChannelFormatter;
import com.tencent.reading.rss.channels.support.ChannelRefreshManager;
import com.tencent.reading.search.view.SearchBoxList;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.DispatchDrawListener;
import com.tencent.reading.ui.ManuStickHeaderContainer;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

public class PullRefreshListView extends ListView implements
        AbsListView.OnScrollListener, AdReportEvents.AdTouchListener, ExposureListView,
        SearchBoxList.StateChangeListener, PullHeadView.HeightNotifyListener, PullHeadView.StateListener {
    /**
     * Reflective handle to AbsListView.trackMotionScroll, looked up only below API 19. It stays
     * null on newer systems or when the lookup fails, and then trackMotionScrollCompat reports a
     * boundary without scrolling.
     */
    private static Method trackMotionScrollMethod;
    protected Context context;
    /**
     * Direction of the last touch move: 1 when the finger moved down (positive lastDelta), 0 when
     * it moved up, -1 when it did not move. It is set on every ACTION_MOVE in the header path.
     */
    protected int scrollDirection = -1;
    /**
     * Touch state: 0 idle, 1 list is at top so a pull may start, 2 header being dragged, 3
     * refreshing, 4 search box being dragged closed. Only state 3 blocks startUpdateImmediate,
     * refreshAuto and startPullUpToLoadMore.
     */
    protected int state;
    protected TouchDispatcher touchEventHandler;
    protected boolean hasHeader, hasSearchHeader, hasFooter;
    protected PullHeadView headerView;
    protected SearchBoxList searchHeader;
    /**
     * Set by resetHeader: 0 in normal mode, pauseHeight while paused.
     */
    protected int headerOffset = 0;
    /**
     * Running height of the search box while it is dragged; drag deltas are added to it in states
     * 2 and 4. onStateChanged and resetSearchHeight reset it.
     */
    protected int searchHeaderHeight = 0;
    /**
     * Set on ACTION_DOWN. The first state-4 move that finds the search box already collapsed
     * clears it and rewrites that move into ACTION_DOWN, so the list gets a fresh gesture start
     * after the earlier moves were cancelled.
     */
    private boolean ignoreDown;
    protected LoadAndRetryBar footView;
    protected boolean hasMoreData = true;
    /**
     * Cleared after each footer load trigger, so onScroll fires the load only once per page.
     * setFootViewAddMore sets it again when the next page arrives.
     */
    protected boolean canLoadMore = true;
    protected boolean loadError = false;
    protected boolean autoLoading = true;
    /**
     * True only while flinging. onScroll then delays the footer callback by 120 ms instead of
     * calling it at once.
     */
    protected boolean scrolling = false;
    protected FootClickListener footClickListener;
    protected AutoLoadListener autoLoadListener;
    protected RefreshListener refreshListener;
    /**
     * 触发点坐标
     */
    protected float lastTouchX, lastTouchY;
    /**
     * Copy of the latest dispatched event, owned by this view. The previous copy is recycled
     * before it is replaced, so callers of getLastEvent must not keep it across events.
     */
    protected MotionEvent lastEvent;
    protected int touchSlop;
    protected ItemVisibleListener itemVisibleListener;
    /**
     * Created on the first registration. Copy-on-write lets a listener remove itself, for example
     * through a Subscription, while a notify loop is iterating.
     */
    protected CopyOnWriteArrayList<ScrollListener> scrollListeners = null;
    protected ThemeManager themeHolder = null;
    /**
     * -1 until setFooterType is called. addFooter passes it to LoadAndRetryBar only when it
     * creates the footer, so it must be set before initHeader.
     */
    protected int footerType = -1;
    /**
     * Touch事件所对应的ID
     */
    protected int activePointerId;
    private ManuStickHeaderContainer stickContainer;
    /**
     * 5 is normal; 6 means the header is held open at pauseHeight, entered through setPauseState
     * or onRefreshPause and left through refreshComplete or setNormalState.
     */
    private int pauseState = 5;
    /**
     * Drag distance gathered while paused. It is added on top of pauseHeight at the 4/9 ratio, and
     * resetHeader clears it.
     */
    private int pullUpOffset = 0;
    /**
     * In normal mode it accumulates the raw drag distance of the current pull. In paused mode it
     * holds the height at which the header stays open.
     */
    private int pauseHeight = 0;
    /**
     * When true, the next dispatchDraw reports onFirstDispatchDraw instead of onDispatchDraw.
     */
    private boolean firstDispatchDraw = true;
    private DispatchDrawListener dispatchDrawListener;
    /**
     * How many items before the end the footer load may start; zero or negative means only when
     * the last item is on screen.
     */
    private int footerAheadCount = 0;
    private String scene;
    private String pullDownScene = "pull_down";
    private String channelId;
    private RssGirlView.Callback girlCallback;
    private RssChannelFormatter.StickCallback stickCallback;
    private RssChannelFormatter.UpdateCallback updateCallback;
    private RefreshCompleteCallback refreshCompleteCallback;
    /**
     * 上一次Back键触发Footer加载更多刷新的时间戳
     */
    private long backPressTimestamp = 0L;
    private boolean forbiddenScroll = false;

    /**
     * Last state reported by the list, replayed to each new subscribeScroll observer.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Vertical distance in px of the last touch move. It is also handed to scroll listeners as dy
     * from onScroll, and startUpdate zeroes it.
     */
    private int lastDelta = 0;
    /**
     * 最后一次处理Touch事件（ACTION_DOWN/ACTION_UP/...）的时间
     */
    private long lastTouchTime = -1;

    static {
        // Only systems below API 19 need the reflective path, because scrollListCompat uses
        // scrollListBy from 19 on.
        if (Build.VERSION.SDK_INT < 19) {
            try {
                trackMotionScrollMethod = AbsListView.class.getDeclaredMethod(
                        "trackMotionScroll", int.class, int.class);
                trackMotionScrollMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public PullRefreshListView(Context context) {
        super(context);
        this.context = context;
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setFooterAheadLoadCount(int footerAheadCount) {
        this.footerAheadCount = footerAheadCount;
    }

    /**
     * Wraps a ScrollObserver in a ScrollListener and registers it. Returns null for a null
     * container, otherwise a Subscription that removes exactly this wrapper.
     */
    @Override
    public Subscription subscribeScroll(final ScrollObserver container) {
        if (null == container) return null;
        final ScrollListener listener = new ScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                container.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                container.onScrollStateChanged(view, scrollState);
            }

            // onScrolled deltas are not forwarded to the observer.
            @Override
            public void onScrolled(AbsListView view, int dx, int dy) {

            }
        };
        setOnScrollPositionListener(listener);
        // The current scroll state is replayed at once, so the observer need not wait for the next
        // state change.
        container.onScrollStateChanged(this, scrollState);
        return new Subscription() {
            // Local flag only. unsubscribe may be called again; removing an absent listener
            // changes nothing.
            boolean unsubscribed = false;

            @Override
            public void unsubscribe() {
                removeScrollListener(listener);
                unsubscribed = true;
            }

            @Override
            public boolean isUnsubscribed() {
                return unsubscribed;
            }
        };
    }


    /**
     * 控制PullRefreshListView顶部区域展示样式的标志位，不同的Tag对应不同的展示样式
     */
    public void setCustomizedTag(int customizedTag) {
        // Does nothing until initHeader has created the header.
        if (headerView != null) {
            headerView.setCustomizeTag(customizedTag);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Builds the parts that the has-flags ask for: the pull header (state 0, touch slop read), the
     * search box and the footer. It then registers this view as the list's own scroll listener.
     * Setting lastTouchTime to -1 makes shouldRefreshOnEnter's idle test pass until the first
     * touch.
     */
    public void initHeader() {
        lastTouchTime = -1;
        // A list built from layout attributes already has its header and footer when its page
        // sets it up again.
        if (hasHeader && headerView == null) {
            headerView = new PullHeadView(context);
            headerView.setStateListener(this);
            headerView.setHeightNotifyListener(this);

            setHeaderDividersEnabled(false);
            setFooterDividersEnabled(false);
            headerView.setOnHeaderCloseListener(new PullHeadView.OnHeaderCloseListener() {
                @Override
                public void onHeaderClose() {
                    hideGirl();
                }
            });
            // Added as a non-selectable header, so it takes adapter position 0 when it is the
            // first header.
            addHeaderView(headerView, null, false);
            state = 0;
            // touchSlop is only read here, so it stays 0 when there is no pull header.
            touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
        }
        if (hasSearchHeader) {
            showSearchHeader();
        }
        if (hasFooter && footView == null) {
            addFooter();
        }
        // The header and search box above must already be added, because the footer view is
        // created with footerType, which setFooterType sets beforehand.
        DisplayUtils.setupView(this, 2);
        // Replaces any listener set on the list before. Other observers get callbacks through
        // setOnScrollPositionListener, which onScroll and onScrollStateChanged relay to.
        super.setOnScrollListener(this);
    }

    public void addBlankHeader() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_blank_header, this, false);
        header.setId(R.id.pull_refresh_list_view_blank_header);
        addHeaderView(header);
    }

    /**
     * Creates the footer with the current footerType. A tap acts only after a load error or when
     * auto loading is off. It shows the spinner if more data exists, asks the listener for the
     * next page and clears canLoadMore, so onScroll does not fire a second load.
     */
    protected void addFooter() {
        footView = new LoadAndRetryBar(context, footerType);
        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loadError || !autoLoading) {
                    if (hasMoreData) {
                        footView.showLoadingBar();
                    }
                    if (null != footClickListener) footClickListener.onFootClick(); // 装载更多
                    canLoadMore = false;
                }
            }
        });
        addFooterView(footView);
    }

    /**
     * A first call adds the box. A later call removes it, collapses it and adds it again, which
     * puts it after any headers added since. Both paths end by expanding it and recording its
     * height.
     */
    public void showSearchHeader() {
        if (searchHeader == null) {
            searchHeader = new SearchBoxList(context);
            searchHeader.setStateChangeListener(this);
            addHeaderView(searchHeader, null, false);
        } else {
            removeHeaderView(searchHeader);
            searchHeader.collapse();
            addHeaderView(searchHeader, null, false);
        }
        hasSearchHeader = true;
        refreshSearchHeight();
    }

    /**
     * Exceptions from removeHeaderView are ignored, so calling this twice or before the adapter is
     * set does nothing harmful.
     */
    public void hideSearchHeader() {
        if (searchHeader != null) {
            try {
                removeHeaderView(searchHeader);
            } catch (Exception ignored) {
            }
        }
        hasSearchHeader = false;
    }

    /**
     * Only acts when the box exists and is switched on; the recorded height is the box's full
     * expanded height.
     */
    public void refreshSearchHeight() {
        if (searchHeader != null && hasSearchHeader) {
            searchHeader.expand();
            searchHeaderHeight = searchHeader.getSearchBoxHeight();
        }
    }

    public SearchBoxList getSearchHeader() {
        return searchHeader;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The external handler may claim the gesture first, and it is told whether the list is at
        // the top.
        boolean isTouchConsumed =
                touchEventHandler != null && touchEventHandler.onInterceptTouch(ev, isAtTop());
        return isTouchConsumed ? true : super.onInterceptTouchEvent(ev);
    }

    /**
     * The main pull logic. While hasHeader is set, each event moves `state` along: DOWN at top
     * gives 1, a move past touch slop gives 2 (down) or 4 (up with the search box open), and
     * release in 2 or 4 calls startUpdate. Events the header consumes are not passed to the list.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(ev);
        lastTouchTime = System.currentTimeMillis();

        // With forbiddenScroll set, moves are swallowed while down and up still reach the list, so
        // taps keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && forbiddenScroll) {
            return true;
        }

        // When the handler takes the event, the list receives a CANCEL instead, which ends any
        // gesture it was tracking.
        if (touchEventHandler != null && touchEventHandler.onDispatchTouch(ev, isAtTop())) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
            superDispatchTouchEvent(ev);
            return true;
        }
        if (hasHeader) {
            // While refreshing, only the pointer position is tracked and no new pull can start;
            // the header offset is reset when the first visible row is the first adapter item
            // after the headers.
            if (state == 3) {
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastTouchY = ev.getY();
                lastTouchX = ev.getX();
                if (getHeaderView() != null && getFirstVisiblePosition() == getHeaderViewsCount()) {
                    getHeaderView().resetOffset();
                }
                return superDispatchTouchEvent(ev);
            }
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    lastTouchY = ev.getY();
                    lastTouchX = ev.getX();
                    // Moves to state 1 only when isAtTop holds; otherwise state stays as it was.
                    beginPullDown();
                    ignoreDown = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // After UP or CANCEL the pointer id is -1, so stray moves before the next DOWN
                    // are ignored.
                    if (activePointerId == -1) {
                        break;
                    }
                    // A drag that began away from the top becomes a pull candidate as soon as the
                    // list reaches the top.
                    if (state == 0) {
                        beginPullDown();
                    }
                    lastDelta = 0;
                    if (state == 1) {
                        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                        if (pointerIndex != -1) {
                            final float y = MotionEventCompat.getY(ev, pointerIndex);
                            // lastTouchY is not updated in state 1, so the delta is measured from
                            // the DOWN point. With touchSlop 8: dy 5 stays under slop, and dy 20
                            // with dx 30 is mostly sideways; both go back to state 0 and the list
                            // scrolls normally.
                            lastDelta = (int) (y - lastTouchY);
                            int indY = (int) (MotionEventCompat.getX(ev, pointerIndex) - lastTouchX);
                            if (Math.abs(lastDelta) < touchSlop || Math.abs(lastDelta) < Math.abs(indY)) {
                                state = 0;
                                return superDispatchTouchEvent(ev);
                            }
                            // An upward drag while the search box is not collapsed starts closing
                            // the box (state 4). The CANCEL makes the list drop the gesture so it
                            // does not also scroll.
                            if (lastDelta < 0 && hasSearchHeader && !searchHeader.isCollapsed()) {
                                lastTouchY = y;
                                state = 4;
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                                superDispatchTouchEvent(ev);
                            } else if (lastDelta > 0) {
                                lastTouchY = y;
                                state = 2;
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                                superDispatchTouchEvent(ev);
                            }
                        }
                    }
                    // Dragging the header: any delayed refreshComplete is cancelled so it cannot
                    // close the header mid-drag.
                    if (state == 2) {
                        if (girlCallback != null) {
                            girlCallback.onShown();
                        }
                        removeCallbacks(refreshRunnable);
                        if (stickCallback != null && stickCallback.isManuStickEnabled()) {
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            return superDispatchTouchEvent(ev); // 不更新lastY
                        }
                        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                        if (pointerIndex != -1) {
                            final float y = MotionEventCompat.getY(ev, pointerIndex);
                            lastDelta = (int) (y - lastTouchY);
                            lastTouchY = y;
                            // The search box takes the drag until it is fully expanded; only then
                            // does the pull header grow.
                            if (hasSearchHeader && !searchHeader.isExpanded()) {
                                searchHeaderHeight += lastDelta;
                                setSearchHeaderHeight(searchHeaderHeight);
                            } else if (pauseState == 5) {
                                pauseHeight += lastDelta;
                                setHeaderHeight(pauseHeight * 4 / 9);
                            } else {
                                pullUpOffset += lastDelta;
                                setHeaderHeight(pauseHeight + pullUpOffset * 4 / 9);
                            }
                            notifyScrolled(lastDelta);
                            // The move is consumed here, so the list never scrolls during a header
                            // drag.
                            return true;
                        }
                    } else if (state == 4) {
                        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                        if (pointerIndex != -1) {
                            final float y = MotionEventCompat.getY(ev, pointerIndex);
                            lastDelta = (int) (y - lastTouchY);
                            lastTouchY = y;
                            // The search box shrinks with the drag until isCollapsed reports true;
                            // after that the moves go on to the list.
                            if (hasSearchHeader && !searchHeader.isCollapsed()) {
                                searchHeaderHeight += lastDelta;
                                setSearchHeaderHeight(searchHeaderHeight);
                                return true;
                            }
                            if (ignoreDown) {
                                ignoreDown = false;
                                ev.setAction(MotionEvent.ACTION_DOWN);
                            }
                        }
                    }
                    // In idle state the delta is still tracked, so scrollDirection and the bottom
                    // notification below stay current.
                    if (state == 0) {
                        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                        if (pointerIndex != -1) {
                            final float y = MotionEventCompat.getY(ev, pointerIndex);
                            lastDelta = (int) (y - lastTouchY);
                            lastTouchY = y;
                        }
                    }
                    if (lastDelta > 0) {
                        scrollDirection = 1;
                    } else if (lastDelta < 0) {
                        scrollDirection = 0;
                    } else {
                        scrollDirection = -1;
                    }
                    // A move longer than touch slop hides the girl view when one of the first ten
                    // positions is visible.
                    if (Math.abs(lastDelta) > touchSlop) {
                        autoHideGirlIfTop();
                    }
                    // Once the list cannot scroll further down, the move distance is still
                    // reported to scroll listeners through onScrolled.
                    if (!canScrollVertically(1)) {
                        notifyScrolled(lastDelta);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = -1;
                    // Releasing a header drag asks startUpdate whether to refresh. If no refresh
                    // starts, the search box animates back open.
                    if (state == 2) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        boolean isUpdate = startUpdate(true, pullDownScene, true);
                        if (hasSearchHeader && !isUpdate) {
                            searchHeader.animateExpand();
                        }
                        if (girlCallback != null) {
                            girlCallback.onHidden();
                        }
                    } else if (state == 4) {
                        startUpdate(true, pullDownScene, true);
                        if (hasSearchHeader) {
                            searchHeader.animateCollapse();
                        }
                    }
                    break;
                // A second finger becomes the active pointer, and its Y is the new reference so
                // the delta does not jump.
                case MotionEvent.ACTION_POINTER_DOWN:
                    final int index = MotionEventCompat.getActionIndex(ev);
                    lastTouchY = MotionEventCompat.getY(ev, index);
                    activePointerId = MotionEventCompat.getPointerId(ev, index);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    handlePointerUp(ev);
                    break;
            }
        }
        return superDispatchTouchEvent(ev);
    }

    /**
     * Exceptions thrown by the list's own dispatch are rethrown in debug builds. Otherwise they
     * are dropped and the event counts as handled.
     */
    protected boolean superDispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            if (DisplayUtils.isDebug()) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * If the active pointer lifts, the other of the first two pointers (index 1 if it was 0, else
     * 0) takes over and lastTouchY moves to it.
     */
    protected void handlePointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchY = MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    /**
     * 设置 searchbox顶底距离
     */
    protected void setSearchHeaderHeight(int newHeight) {
        if (searchHeader != null) {
            searchHeader.setHeaderHeight(newHeight);
        }
    }

    /**
     * 设置下拉时头的顶底距离
     */
    protected void setHeaderHeight(int newHeight) {
        // A running height animation is stopped first, so it does not overwrite the height set by
        // the drag.
        if (headerView != null) {
            headerView.stopHeightAnimation();
            headerView.setHeaderHeight(newHeight);
        }
    }

    /**
     * 设置下拉时头的初始高度（用于回弹效果）
     *
     * @param newHeight 初始高度（即回弹最低高度）
     */
    protected void setPrimaryHeaderHeight(int newHeight) {
        if (headerView != null) {
            headerView.setPrimaryHeight(newHeight);
        }
    }

    protected int getPrimaryHeaderHeight() {
        return headerView != null ? headerView.getPrimaryHeight() : 0;
    }

    /**
     * Returns whether a pull may start; the header is told only when it may.
     */
    protected boolean beginPullDown() {
        final boolean atTop = isAtTop();
        if (atTop) {
            if (headerView != null) {
                headerView.onPullStart();
            }
            state = 1;
        }
        return atTop;
    }

    // 列表是否处于顶部，可以开始下拉
    public boolean isAtTop() {
        // An empty list counts as being at the top.
        if (getChildCount() == 0) {
            return true;
        }
        final int firstVisibleItem = getFirstVisiblePosition();
        final View topChild = getChildAt(0);
        // While paused, a header held exactly at pauseHeight does not count as shown, so a new
        // pull can start over it. E.g. pauseHeight 120: a 120 px header gives at-top, a 130 px one
        // does not.
        boolean headerShown = pauseState == 6
                ? topChild instanceof PullHeadView && topChild.getHeight() > pauseHeight
                : topChild instanceof PullHeadView && topChild.getHeight() > 0;
        final boolean topAligned = topChild.getTop() == getPaddingTop();
        return !headerShown && topAligned && firstVisibleItem == 0;
    }

    /**
     * A refresh that ends with a tips bar: the header keeps the bar's height open while closing.
     */
    public void onRefreshCompleteWithTips(int tipsHeight, boolean isSuccess) {
        if (headerView != null) {
            headerView.setExtraUpdateHeight(tipsHeight);
        }
        refreshComplete(isSuccess);
    }

    /** The user is pulling the header down (states 1 and 2). */
    public boolean isPulling() {
        return state == 1 || state == 2;
    }

    /** Back from the background, a header left half open goes back to normal. */
    public void onAppForeground() {
        if (state != 3) {
            resetHeader();
        }
    }

    public void showLoading() {
        setFootViewLoading();
    }

    public void setEmptyViewVisible(boolean visible) {
        View emptyView = getEmptyView();
        if (emptyView != null) {
            emptyView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** Same as refreshComplete, the name callers of the refresh views use. */
    public void onRefreshComplete(boolean isSuccess) {
        refreshComplete(isSuccess);
    }

    /**
     * Ends a refresh or a pause. A refreshing header animates back, and a paused one first drops
     * its held height and animations. Only success notifies the header and
     * RefreshCompleteCallback. `state` itself is left alone here; resetHeader sets it back to 0.
     */
    public void refreshComplete(boolean isSuccess) {
        if (headerView == null) {
            return;
        }
        LogUploader.debug("PullRefreshListView", "onRefreshComplete --- : mState: " + state + " --- mPauseState: " + pauseState);
        if (state == 3) {
            headerView.resetToNormal(0, isSuccess);
        }
        if (pauseState == 6) {
            pauseState = 5;
            clearHeaderAnimation();
            setPrimaryHeaderHeight(0);
            pauseHeight = 0;
            headerView.resetToNormal(0, isSuccess);
        }
        if (isSuccess) {
            headerView.onRefreshSuccess();
            if (refreshCompleteCallback != null) {
                refreshCompleteCallback.onComplete(true);
            }
        }
    }


    public void setState(int state) {
        this.state = state;
    }

    /**
     * Requires headerView. If the header allows an update, it enters state 3 and notifies both
     * listeners. Otherwise it posts refreshRunnable and sends the header back to its normal or
     * pause height. Returns whether the list is in state 3 afterwards.
     */
    private boolean startUpdate(boolean isUserAction, String scene, boolean showLastReadTip) {
        boolean isUpdate = headerView.canUpdate();
        if (isUpdate) {
            removeCallbacks(refreshRunnable);
            LogUploader.debug("PullRefreshListView", "list updating: isUserAction = " + isUserAction + " state: " + state + " child " + getChlid());
            headerView.startRefreshing(isUserAction);
            state = 3;

            if (null != refreshListener) {
                refreshListener.onRefresh(isUserAction, scene, showLastReadTip);
            }
            if (null != updateCallback) {
                updateCallback.onUpdate(isUserAction, scene);
            }
        } else {
            removeCallbacks(refreshRunnable);
            // The single runnable is removed and posted again, so at most one pending completion
            // exists, with whatever pendingComplete it last held.
            post(refreshRunnable);
            LogUploader.debug("PullRefreshListView", "list not update: isUserAction = " + isUserAction + " state: " + state + " chlid " + getChlid());
            if (pauseState == 5) {
                headerView.resetToNormal(0, false);
            } else {
                headerView.resetToPause(0, false);
            }
        }
        lastDelta = 0;

        return state == 3;
    }

    /**
     * Normal mode does a full reset: header height, animations and the girl view. Paused mode
     * keeps the header at pauseHeight and only drops the extra drag.
     */
    @Override
    public void resetHeader() {
        state = 0;
        if (pauseState == 5) {
            headerOffset = 0;
            setNormalState(false);
        } else {
            headerOffset = pauseHeight;
            pullUpOffset = 0;
        }
    }

    /**
     * Collapsed sets the drag height to the box's full height; expanded sets it to 0.
     */
    @Override
    public void onStateChanged(boolean isCollapsed) {
        if (isCollapsed) {
            searchHeaderHeight = searchHeader != null ? searchHeader.getSearchBoxHeight() : 0;
        } else {
            searchHeaderHeight = 0;
        }
    }

    @Override
    public int getNotifyHeight() {
        return searchHeader != null ? searchHeader.getSearchBoxHeight() : 0;
    }

    @Override
    public void setNotifyHeight(int height) {
        if (searchHeader != null) {
            searchHeader.setHeaderHeight(height);
        }
    }

    @Override
    public void resetSearchHeight() {
        searchHeaderHeight = 0;
    }

    /**
     * Fires the footer load when few enough items remain. E.g. total 50, first 40, visible 8
     * leaves 2 items, which triggers with footerAheadCount 3, but with 0 only once nothing
     * remains. All of hasFooter, canLoadMore, hasMoreData, autoLoading and a non-empty list must
     * hold.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (hasFooter && (totalItemCount - firstVisibleItem - visibleItemCount) <= (footerAheadCount > 0 ? footerAheadCount : 0) && totalItemCount != 0 && canLoadMore && hasMoreData && hasFooter && autoLoading) {
            // While a channel refresh on entry is due, the footer load is skipped and canLoadMore
            // stays set, so it can fire later.
            if (shouldRefreshOnEnter()) {
                LogUploader.debug("PullRefreshListView", "autoScrollWhenRefreshing return " + channelId);
                return;
            } else {
                LogUploader.debug("PullRefreshListView", "onScroll loadMore from footer  底部预加载条数 " + (footerAheadCount > 0 ? footerAheadCount : 0) + " " + channelId);
                // During a fling the footer callback is delayed by 120 ms; canLoadMore is cleared
                // at once either way.
                if (scrolling) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != footClickListener) footClickListener.onFootClick(); // 装载更多
                        }
                    }, 120);
                } else {
                    if (null != footClickListener) footClickListener.onFootClick(); // 装载更多
                }
                canLoadMore = false;
                if (autoLoadListener != null) {
                    autoLoadListener.onAutoLoad();
                }
            }
        }
        // Every listener gets onScroll and then onScrolled with dx 0 and dy set to the last touch
        // delta, not a measured scroll distance.
        if (scrollListeners != null) {
            for (final ScrollListener listener : scrollListeners) {
                if (null != listener) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    listener.onScrolled(view, 0, lastDelta);
                }
            }
        }
    }


    /**
     * @return 是否应该刷新
     */
    private boolean shouldRefreshOnEnter() {
        // True only when a channel id is set, the scene is the channel list, ChannelRefreshManager
        // asks for a refresh, and the last touch was more than 60 s ago. lastTouchTime of -1 after
        // initHeader passes the time test.
        return !TextUtils.isEmpty(getChlid()) && HomeContentManager.CHANNEL_LIST_KEY.equals(scene)
                && ChannelRefreshManager.getInstance().shouldRefresh(getChlid(), scene)
                && (System.currentTimeMillis() - lastTouchTime > 60000L);
    }

    /**
     * Records the state. When the list comes to rest, it reports visible rows to
     * itemVisibleListener and drops a pull candidate back to idle. The finally block relays the
     * state to all scroll listeners even after the early return.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            this.scrollState = scrollState;
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    scrolling = false;
                    int first = getFirstVisiblePosition();
                    final int count = getChildCount();
                    int hearderViewsCount = getHeaderViewsCount();
                    for (int i = 0; i < count; i++) {
                        // Converts a child index to a position in the data: e.g. first 5, 2
                        // headers, child 0 gives 3. Only the value -headerCount, meaning the first
                        // header row, is skipped.
                        final int position = first - hearderViewsCount + i;
                        if (position != -hearderViewsCount) {
                            // Leaves at the first row past the data, such as the footer. The
                            // state-1 reset below is then skipped, though listeners are still
                            // told.
                            if (position >= getCount()) {
                                return;
                            }
                            if (itemVisibleListener != null) {
                                itemVisibleListener.onItemVisible(position, i);
                            }
                        }
                    }
                    // A pull candidate whose gesture ended as a normal scroll goes back to idle.
                    if (state == 1) {
                        state = 0;
                    }
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrolling = false;
                    break;
                case OnScrollListener.SCROLL_STATE_FLING: {
                    scrolling = true;
                    break;
                }
                default:
                    break;
            }
        } finally {
            if (scrollListeners != null) {
                for (final ScrollListener listener : scrollListeners) {
                    if (null != listener) {
                        listener.onScrollStateChanged(view, scrollState);
                    }
                }
            }
        }
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnClickFootViewListener(FootClickListener listener) {
        footClickListener = listener;
    }

    public void setAutoLoadListener(AutoLoadListener listener) {
        autoLoadListener = listener;
    }

    public void setPullTimeTag(String timeTag) {
        if (headerView != null) {
            headerView.setTimeTag(timeTag);
        }
    }

    public void setScene(String scene) {
        this.scene = scene;
        if (headerView != null) {
            headerView.setScene(scene);
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
        if (headerView != null) {
            headerView.setChannelId(channelId);
        }
    }

    public String getChlid() {
        return channelId;
    }

    public void setRefreshStr(String newRefreshStr) {
        if (headerView != null) {
            headerView.setRefreshingText(newRefreshStr);
        }
    }

    public PullHeadView getHeaderView() {
        return headerView;
    }

    public LoadAndRetryBar getFootView() {
        return footView;
    }

    /**
     * Replaces the footer reference only; the new view is not added to the list here.
     */
    public void setmFootView(LoadAndRetryBar footView) {
        this.footView = footView;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean header) {
        this.hasHeader = header;
    }

    public void setHasSearchHeader(boolean header) {
        this.hasSearchHeader = header;
    }

    /**
     * An existing footer is kept in the list and marked never-show instead of being removed.
     */
    public void setHasFooter(boolean has) {
        hasFooter = has;
        if (footView != null) {
            footView.setNeverShow(!has);
        }
    }

    /**
     * Requires the footer to exist.
     */
    public void setFootViewLoading() {
        footView.showLoadingBar();
    }

    public void setFootVisibility(boolean visible) {
        if (footView != null) {
            footView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 用户自定义底部控件提示文案
     *
     * @param visible        控件是否可见
     */
    public void setUserDefinedFootView(String userDefinedMsg, boolean visible) {
        if (footView != null) {
            if (userDefinedMsg != null && userDefinedMsg.length() > 0) {
                footView.showUserDefinedMsgFootBar(userDefinedMsg);
            }
            setFootVisibility(visible);
        }
    }

    /**
     * Re-arms footer loading and adds the footer back if the list has no footers. When no more
     * data exists, it removes the footer again.
     */
    public void setFootViewAddMore() {
        canLoadMore = true;
        if (getFooterViewsCount() <= 0) {
            addFooterView(footView, null, false);
        }
        if (!hasMoreData) {
            try {
                removeFooterView(footView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the result of a page load and reads the auto-load setting. An error shows the error
     * bar and keeps canLoadMore off, so only a tap, which the footer click accepts after an error,
     * retries. Otherwise it shows the spinner or the manual message while data remains, and the
     * done bar when none remains.
     */
    public void setFootViewAddMore(boolean alwaysShow, boolean hasMoreData,
                                   boolean loadError) {
        canLoadMore = true;
        this.hasMoreData = hasMoreData;
        this.loadError = loadError;
        autoLoading = SettingManager.getInstance().getSettingInfo()
                .isIfAutoLoadMore();
        if (getFooterViewsCount() <= 0) {
            addFooterView(footView, null, false);
        }
        if (loadError) {
            if (footView != null) {
                footView.showErrorMsg();
            }
            canLoadMore = false;
        } else if (hasMoreData) {
            if (footView != null) {
                if (!autoLoading) {
                    footView.showManualMessage();
                } else {
                    footView.showLoadingBar();
                }
            }
            if (getFooterViewsCount() <= 0) {
                addFooterView(footView, null, false);
            }
        } else {
            try {
                if (footView != null) {
                    footView.showComplete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setStateListener(ItemVisibleListener listener) {
        this.itemVisibleListener = listener;
    }

    /**
     * Requires the footer when hasMoreData is true; the bar only changes while more data exists.
     */
    public void setAutoLoading(boolean autoLoading) {
        this.autoLoading = autoLoading;
        if (hasMoreData) {
            if (autoLoading) {
                footView.showLoadingBar();
            } else {
                footView.showManualMessage();
            }
        }
    }

    /**
     * Scrolls to the top in both cases. If already refreshing it returns false; otherwise it
     * primes the header, expands the search box and calls startUpdate. It returns true then,
     * whatever startUpdate decides.
     */
    public boolean startUpdateImmediate(boolean isUserAction, String scene) {
        if (state == 3) {
            setSelectionFromTop(0, 0);
            if (DisplayUtils.isDebug()) {
                LogUploader.debug("channel_list", "listView startUpdateImmediate state is updating, return");
            }
            return false;
        }
        setSelectionFromTop(0, 0);
        headerView.prepareRefresh();
        refreshSearchHeight();
        startUpdate(isUserAction, scene, true);
        return true;
    }

    public void refreshNow() {
        refreshAuto(false);
    }
    /**
     * The same path as startUpdateImmediate, but with the fixed scene "refresh_auto" and no
     * last-read tip. It returns silently while refreshing.
     */
    public void refreshAuto(boolean isUserAction) {
        if (state == 3) {
            if (DisplayUtils.isDebug()) {
                LogUploader.debug("PullRefreshListView", "moveUpdateHeightOnly state is updating, return");
            }
            return;
        }
        setSelectionFromTop(0, 0);
        headerView.prepareRefresh();
        refreshSearchHeight();
        startUpdate(isUserAction, "refresh_auto", false);
    }

    public boolean startPullToRefresh(boolean isUserAction, String scene) {
        return startUpdateImmediate(isUserAction, scene);
    }

    public boolean startFooterRefresh(boolean isUserAction, String scene) {
        return startPullUpToLoadMore(isUserAction, scene);
    }

    /**
     * @return 是否正常触发刷新
     */
    public boolean startPullUpToLoadMore(boolean isUserAction, String scene) {
        if (state == 3) {
            if (DisplayUtils.isDebug()) {
                LogUploader.debug("PullRefreshListView", "startPullUpToLoadMore state is updating, return");
            }
            return false;
        }
        if (hasFooter) {
            if ("back_press_footer".equals(scene)) {
                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("PullRefreshListView", "startPullUpToLoadMore set triggerBackPressFooterLoadMoreTimestamp");
                }
                backPressTimestamp = System.currentTimeMillis();
            }
            setSelectionFromTop(getAdapter().getCount() - 1, 0);
            return true;
        }
        return false;
    }

    public boolean isBackPressFooterRefreshing() {
        if (DisplayUtils.isDebug()) {
            LogUploader.debug("PullRefreshListView", "check triggerBackPressFooterRefresh");
        }
        // True for 500 ms after a back-press footer load was started.
        return System.currentTimeMillis() - backPressTimestamp < 500;
    }

    /**
     * addIfAbsent makes a second registration of the same listener do nothing. A null entry can be
     * stored, and the notify loops skip it.
     */
    public void setOnScrollPositionListener(ScrollListener listener) {
        if (scrollListeners == null) {
            scrollListeners = new CopyOnWriteArrayList<ScrollListener>();
        }
        scrollListeners.addIfAbsent(listener);
    }

    public void removeScrollListener(ScrollListener listener) {
        if (scrollListeners == null || listener == null) return;
        scrollListeners.remove(listener);
    }

    public void clearScrollListeners() {
        if (scrollListeners == null) return;
        scrollListeners.clear();
    }

    public void applyTheme() {
        if (null != footView) {
            footView.applyBarTheme();
        }
        // themeHolder is taken only when a context exists, and so is the background color.
        if (null != context) {
            themeHolder = ThemeManager.getInstance();
            setBackgroundColor(context.getResources().getColor(R.color.view_bg_color));
        }
    }

    public void setTransparentBg() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setHeadTransparentBg() {
        if (headerView != null) {
            headerView.setTranspantBg();
        }
    }

    public void setHeadTextColor(int color) {
        if (headerView != null) {
            headerView.setTextColor(color);
        }
    }

    public void setListViewTouchEventHandler(TouchDispatcher handler) {
        touchEventHandler = handler;
    }

    /**
     * 见LoadAndRetryBar类，不同的取值定义了footerView不同的表象
     */
    public void setFooterType(int type) {
        footerType = type;
    }

    public void setExtraHeaderUpdateHeight(int extraHeight) {
        if (headerView != null) {
            headerView.setExtraUpdateHeight(extraHeight);
        }
    }

    public void clearHeaderAnimation() {
        if (headerView != null) {
            headerView.stopAllAnimations();
        }
    }

    public void setIsChannelPageForPullHead(boolean isChannelPage) {
        if (headerView != null) {
            headerView.setIsChannelPage(isChannelPage);
        }
    }

    public void setIsStopEggAnimationForPullHead(boolean stopAnim) {
        if (headerView != null) {
            headerView.setIsJustStopEggAnimation(stopAnim);
        }
    }

    public void setIsStopAnimationForPullHead(boolean stopAnim) {
        if (headerView != null) {
            headerView.setIsStopAnimation(stopAnim);
        }
    }

    /**
     * @param dy 滚动距离，正负对应上下
     * @return 是否已滚动到边界
     */
    public boolean scrollListCompat(final int dy) {
        // From API 19 the edge check runs before the scroll, so the result says whether the list
        // was already at the edge in the dy direction (positive toward the end). Below 19 the
        // delta is negated, because trackMotionScroll takes content movement rather than scroll
        // amount.
        if (Build.VERSION.SDK_INT >= 19) {
            boolean ret = !canScrollList(dy);
            scrollListBy(dy);
            return ret;
        } else {
            int delta = -dy;
            return trackMotionScrollCompat(delta, delta);
        }
    }

    private boolean trackMotionScrollCompat(int deltaY, int incrementalDeltaY) {
        if (trackMotionScrollMethod != null) {
            try {
                Boolean o = (Boolean) trackMotionScrollMethod
                        .invoke(this, deltaY, incrementalDeltaY);
                // A null result, a failed invoke or a missing method all count as reaching the
                // boundary.
                return o == null ? true : o.booleanValue();
            } catch (Exception e) {
                // ignored.
            }
            return true;
        }
        return true;
    }

    /**
     * 直接进入pausing状态
     *
     * @param headHeight 暂停时头部的高度
     * @param isSuccess  刷新是否成功
     */
    public void onRefreshPause(final int headHeight, boolean isSuccess) {
        if (headerView == null) {
            return;
        }
        LogUploader.debug("PullRefreshListView", "onRefreshPause --- mPauseState: " + pauseState
                + " --- extraHeight: " + headHeight);
        if (headerView != null) {
            if (pauseState == 5) {
                setPauseState(headHeight);
            }
            if (pauseState == 6) {
                if (headHeight != getPrimaryHeaderHeight()) { // 重新设置动画目标高度
                    setPauseState(headHeight);
                }
                headerView.resetToPause(0, isSuccess);
            }
            if (isSuccess) {
                headerView.onRefreshSuccess();
            }
        }
        removeCallbacks(refreshRunnable);
        // The single runnable carries the success flag that the posted refreshComplete will use.
        refreshRunnable.setPendingComplete(isSuccess);
        postDelayed(refreshRunnable, 1216L);
    }

    public RssGirlView.Callback getmCallback() {
        return girlCallback;
    }

    public void setmCallback(RssGirlView.Callback mCallback) {
        this.girlCallback = mCallback;
    }

    /**
     * Drops the header to 0, stops animations and clears the spring floor and pause height
     * together, so no later drag starts from an old height.
     */
    private void resetHeaderHeight() {
        setHeaderHeight(0);
        clearHeaderAnimation();
        setPrimaryHeaderHeight(0);
        pauseHeight = 0;
    }

    /**
     * Returns both state machines to idle (state 0, pauseState 5) and hides the girl view.
     */
    public void setNormalState(boolean isTabImgStop) {
        pauseState = 5;
        state = 0;
        resetHeaderHeight();
        hideGirl();
    }

    /**
     * One height serves as extra update height, spring floor and pauseHeight, so the header rests
     * there and a drag builds on it.
     */
    public void setPauseState(final int extraHeight) {
        pauseState = 6;
        setExtraHeaderUpdateHeight(extraHeight);
        setPrimaryHeaderHeight(extraHeight);
        pauseHeight = extraHeight;
    }

    /**
     * Requires the header to exist, i.e. initHeader must have run with hasHeader set.
     */
    public void setHeaderRssCallback(ChannelListAdapter.ScrollListener callback) {
        headerView.setNoInterestCallback(callback);
    }

    public boolean isNormalState() {
        return pauseState == 5;
    }

    public void setManuStickCallback(RssChannelFormatter.StickCallback stickCallback) {
        this.stickCallback = stickCallback;
    }

    public void setUpdateCallback(RssChannelFormatter.UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    /**
     * Added as an ordinary header after any already present; the reference is kept for
     * getManuStickContainer.
     */
    public void addStickHeader(ManuStickHeaderContainer view) {
        stickContainer = view;
        addHeaderView(view);
    }

    public ManuStickHeaderContainer getManuStickContainer() {
        return stickContainer;
    }

    public void setFirstDispatchDraw(boolean firstDispatchDraw) {
        this.firstDispatchDraw = firstDispatchDraw;
    }

    public void setOnDispatchDrawListener(DispatchDrawListener dispatchDrawListener) {
        setFirstDispatchDraw(true);
        this.dispatchDrawListener = dispatchDrawListener;
    }

    /**
     * The listener hears onFirstDispatchDraw once after each reset of the flag, and onDispatchDraw
     * on every later frame.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (firstDispatchDraw) {
            firstDispatchDraw = false;
            if (dispatchDrawListener != null) {
                dispatchDrawListener.onFirstDispatchDraw();
            }
        } else {
            if (dispatchDrawListener != null) {
                dispatchDrawListener.onDispatchDraw();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        long time = System.currentTimeMillis();
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Any throwable from layout is reported and swallowed, so the frame goes on without a crash.
     */
    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        } catch (Throwable e) {
            CrashReporter.getInstance().reportCaught(e);
        }
    }

    private RssGirlView getGirlView() {
        return girlView;
    }

    private RssGirlView girlView = null;

    public void setGirlView(RssGirlView g) {
        this.girlView = g;
    }

    /**
     * The view is stored in every case, but shown only while paused or when scene is 0.
     */
    public void setGirlViewAndShow(RssGirlView g, String txt1, String txt2, android.view.View.OnClickListener listener,
                                   boolean hasTrans, boolean hasIgnore, int scene) {
        this.girlView = g;
        if (pauseState != 5
                || scene == 0) {
            g.show(txt1, txt2, listener, hasTrans, hasIgnore);
        }
    }

    public void hideGirl() {
        if (getGirlView() != null) {
            getGirlView().startHideAnimation();
        }
    }

    public void showGirl() {
        if (getGirlView() != null) {
            getGirlView().dismiss();
        }
    }

    /**
     * Hides only while one of the first ten positions is the first visible one.
     */
    private void autoHideGirlIfTop() {
        if (getFirstVisiblePosition() < 10) {
            hideGirl();
        }
    }

    /**
     * Waits 1216 ms, the same delay onRefreshPause uses before closing the pause.
     */
    public void delayedHideGirl() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideGirl();
            }
        }, 1216);
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
    }

    public boolean isTouchBlocked() {
        return false;
    }

    /**
     * All trackball events are consumed, so the list never scrolls from them.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return true;
    }

    @Override
    public MotionEvent getLastEvent() {
        return lastEvent;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
    }

    public int getScrollDirection() {
        return scrollDirection;
    }

    /**
     * One shared instance, so removeCallbacks(refreshRunnable) cancels any pending completion.
     * pendingComplete starts true.
     */
    private RefreshRunnable refreshRunnable = new RefreshRunnable();

    public void resetHeaderOffset() {
        if (getHeaderView() != null) {
            getHeaderView().resetOffset();
        }
    }

    public void setForbiddenScroll(boolean forbidden) {
        this.forbiddenScroll = forbidden;
    }

    public void setOnRefreshCompleteCallback(RefreshCompleteCallback callback) {
        this.refreshCompleteCallback = callback;
    }

    /**
     * 通知滚动增量
     *
     * @param dy 纵向滚动增量
     */
    private void notifyScrolled(int dy) {
        if (scrollListeners != null) {
            for (ScrollListener listener : scrollListeners) {
                if (listener != null) {
                    listener.onScrolled(this, 0, dy);
                }
            }
        }
    }

    public interface ItemVisibleListener {
        /**
         * @param index    可见条目对应的position
         * @param childnum 可见条目在列表中的序数排列位置
         */
        void onItemVisible(final int index, final int childnum);
    }

    public interface RefreshListener {
        void onRefresh(boolean isUserAction, String scene, boolean showLastReadTip);
    }

    public interface FootClickListener {
        void onFootClick();
    }

    /** The foot click listener under the name some callers give it. */
    public interface OnClickFootViewListener extends FootClickListener {
    }

    public interface AutoLoadListener {
        void onAutoLoad();
    }

    public interface RefreshCompleteCallback {
        void onComplete(boolean isSuccess);
    }

    /**
     * Runs refreshComplete with the flag stored last; posted by startUpdate and onRefreshPause.
     */
    private class RefreshRunnable implements Runnable {
        private boolean pendingComplete = true;

        public void setPendingComplete(boolean pendingComplete) {
            this.pendingComplete = pendingComplete;
        }

        @Override
        public void run() {
            refreshComplete(pendingComplete);
        }
    }

    /** The scroll listener under the name some callers give it. */
    public interface OnScrollPositionListener extends ScrollListener {
    }

    /**
     * Callbacks relayed from this list. onScrolled always receives dx 0, and dy is a touch delta
     * in px (positive when the finger moves down).
     */
    public interface ScrollListener {
        void onScrollStateChanged(AbsListView listView, int scrollState);

        /**
         * @param firstVisibleItem listView当前第一个可见的item
         * @param visibleItemCount listView屏幕可见的item数
         * @param totalItemCount   listView条目总数
         */
        void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        /**
         * 滚动回调，返回滚动增量
         *
         * @param dx       横向滚动距离
         * @param dy       纵向滚动距离
         */
        void onScrolled(AbsListView listView, int dx, int dy);
    }
}
