/*
 * Base for a detail-page section that shows cascading content in a list below the article, tying
 * together a list view, a merged adapter and a comment delegate. The constructor asks the subclass
 * for its dependencies and list view, then builds the comment delegate. Adapter content is created
 * lazily on the first refresh, and refresh, destroy and loadAdapter coordinate through atomic
 * once-only flags. destroy pauses comments, hands the list to the view pool and lets the subclass
 * free its resources. A nested DurationTracker times three comment views separately and reports
 * each start and end.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentDelegate;
import com.tencent.reading.module.comment.viewpool.DetailViewPool;
import com.tencent.reading.module.webdetails.DetailPageHost;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.recyclerview.ExRecyclerView;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CascadeContentBase {
    protected MergeAdapter cascadeListAdapter;
    protected String chlid;
    protected Context context;
    protected CommentController commentPresenter;
    protected DetailPageHost detailContext;
    public Handler handler;
    protected Item item;
    protected DetailListView listView;
    protected boolean needLoad;
    protected int position;
    protected SimpleNewsDetail newsDetail;
    protected long startTime;
    /**
     * Created at the end of the constructor, after onInit, so it is still null inside onInit and
     * inside the abstract hooks.
     */
    public final DurationTracker durationTracker;
    protected boolean isActive = false;
    protected boolean flag = false;
    /**
     * Lets refresh notify the adapter only on its first call that gets past the destroyed check;
     * later refreshes skip notifyDataSetChanged.
     */
    private AtomicBoolean notified = new AtomicBoolean(false);
    /**
     * Guards loadAdapter so that the comment delegate is started and createAdapter runs at most
     * once per instance.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Once set by destroy it is never cleared, so refresh does nothing for the rest of the
     * instance's life.
     */
    protected AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * Called from the constructor after initDependencies; its result must be non-null because
     * getListView() is called on it right away.
     */
    protected abstract DetailListView createListView();

    protected abstract void createAdapter();

    /**
     * Index of the last position that belongs to the header part; isAfterLast and smoothScrollTo
     * measure against it.
     */
    public abstract int getItemOffset();

    /**
     * Runs first in the constructor, during superclass construction, so subclass field
     * initializers have not yet run when it executes.
     */
    protected abstract void initDependencies();

    protected abstract void releaseResources();

    protected void onInit() {
    }

    private void onReset() {
    }

    protected CommentDelegate commentController;
    protected CascadeScrollListView scrollListView;
    protected DetailViewPool viewPool;

    /**
     * The last flag chooses whether the list moves to CascadeScrollListView.INITIAL_POSITION as
     * soon as construction ends; the int is stored as position.
     */
    public CascadeContentBase(Context context, DetailPageHost detailPageHost, CommentController commentController, EventBus eventBus, Handler handler, CommentDelegate.Callback callback, int i, boolean z) {
        this.position = i;
        this.context = context;
        this.eventBus = eventBus;
        this.handler = handler;
        this.detailContext = detailPageHost;
        this.commentPresenter = commentController;
        // Order matters: dependencies must exist before the list view is created, and the delegate
        // needs both the list view and this instance.
        initDependencies();
        this.listView = createListView();
        this.scrollListView = this.listView.getListView();
        this.commentController = new CommentDelegate(this.context, detailPageHost, this.handler, this.listView, commentController, this, callback);
        onInit();
        this.durationTracker = new DurationTracker();
        if (z) {
            scrollListTo(CascadeScrollListView.INITIAL_POSITION);
        }
    }

    protected EventBus eventBus;

    /**
     * Delegates with the initial-scroll flag set to true.
     */
    public CascadeContentBase(Context context, DetailPageHost detailPageHost, CommentController commentController, EventBus eventBus, Handler handler, CommentDelegate.Callback callback, int i) {
        this(context, detailPageHost, commentController, eventBus, handler, callback, i, true);
    }

    /**
     * The compareAndSet lets only the first call start comments, fetch the adapter from the list
     * view and run createAdapter; every later call does nothing.
     */
    protected void loadAdapter() {
        if (this.initialized.compareAndSet(false, true)) {
            this.commentController.start();
            // The adapter is taken from the list view before createAdapter runs, so subclasses can
            // add their parts to it.
            this.cascadeListAdapter = this.listView.getCascadeListAdapter();
            createAdapter();
        }
    }

    private void bindViewPool() {
        DetailViewPool commentViewPool2 = this.viewPool;
        if (commentViewPool2 == null || this.listView == null) {
            return;
        }
        commentViewPool2.bind(this.listView);
    }

    private void pauseComments() {
        this.commentController.pause();
    }

    /**
     * Marks the instance destroyed so later refresh calls stop, pauses the comment delegate, gives
     * the list view to the view pool when both exist, then lets the subclass release what it owns.
     */
    public void destroy() {
        this.destroyed.compareAndSet(false, true);
        onReset();
        pauseComments();
        bindViewPool();
        releaseResources();
    }

    public CommentDelegate getCommentController() {
        return this.commentController;
    }

    /**
     * Also passes the item to the duration tracker, so its reports carry the item and comment ids.
     */
    public void setItem(Item item, String str) {
        this.item = item;
        this.chlid = str;
        this.durationTracker.setItem(this.item);
    }

    /**
     * Builds the adapter on first use; the data-set notification is sent only once, on the first
     * refresh after construction.
     */
    public void refresh() {
        if (this.destroyed.get()) {
            return;
        }
        loadAdapter();
        if (this.notified.compareAndSet(false, true)) {
            this.cascadeListAdapter.notifyDataSetChanged();
        }
    }

    public DetailListView getListView() {
        return this.listView;
    }

    public void scrollListTo(int i) {
        this.scrollListView.scrollToCascadePosition(i);
    }

    /**
     * True for positions beyond getItemOffset(); with an offset of 4, position 5 is after and 4 is
     * not.
     */
    public boolean isAfterLast(int i) {
        return i > getItemOffset();
    }

    /**
     * Keeps the same rows on screen after i rows are inserted above them: the list is refreshed,
     * then, if the first visible position is past 0, the scroll moves down by i while the top
     * child's pixel offset is kept. Example: first visible 5, child top 120, padding 20 and i of 3
     * give scrollToPositionWithOffset(8, 100). Nothing happens for i <= 0 or without an adapter,
     * and there is no scroll when the list sits at position 0.
     */
    protected void adjustScroll(ExRecyclerView exRecyclerView, int i) {
        if (i <= 0 || this.cascadeListAdapter == null) {
            return;
        }
        this.cascadeListAdapter.notifyDataSetChanged();
        if (hasScrolledPastTop(exRecyclerView)) {
            int firstVisiblePosition = exRecyclerView.getFirstVisiblePosition();
            View childAt = exRecyclerView.getChildAt(0);
            // Offset of the first child from the padded content edge, or 0 when no child is laid
            // out.
            int top = childAt == null ? 0 : childAt.getTop() - exRecyclerView.getPaddingTop();
            RecyclerView.LayoutManager layoutManager = exRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(firstVisiblePosition + i, top);
            } else {
                // Without a LinearLayoutManager the pixel offset cannot be kept, so only the
                // position moves.
                exRecyclerView.scrollToPosition(firstVisiblePosition + i);
            }
        }
    }

    private boolean hasScrolledPastTop(ExRecyclerView exRecyclerView) {
        return exRecyclerView.getFirstVisiblePosition() > 0;
    }

    /**
     * Never scrolls into the header part: with an offset of 4, a request for 2 becomes 5, while 9
     * stays 9.
     */
    public void smoothScrollTo(int i) {
        int max = Math.max(i, getItemOffset() + 1);
        this.scrollListView.smoothScrollToPosition(max);
    }

    /**
     * getGlobalVisibleRect returns true when some part of the view is on screen; a null view
     * counts as not visible.
     */
    public boolean isVisible(View view) {
        if (view != null) {
            return view.getGlobalVisibleRect(new Rect());
        }
        return false;
    }

    /**
     * Returns 0 when there is no scroll list view.
     */
    public int getHeaderCount() {
        CascadeScrollListView cascadeScrollListView = this.scrollListView;
        if (cascadeScrollListView != null) {
            return cascadeScrollListView.getHeaderViewsCount();
        }
        return 0;
    }

    /**
     * Only stores the flag in needLoad; nothing in this class reads it.
     */
    public void setPendingLoad(boolean z) {
        this.needLoad = z;
    }

    /**
     * Measures how long the comment areas stay open and reports each enter and leave.
     */
    public static class DurationTracker {
        /**
         * Each of the three intervals keeps a running total, a start time while open, an open flag
         * and a flag that takeDurations saves for restoreStates.
         */
        private long commentsAreaDuration;
        private long commentsAreaStart;
        private long commentsPageDuration;
        private long commentsPageStart;
        private boolean inCommentsArea;
        private boolean inCommentsPage;
        private boolean inUpComments;
        private Item item;
        private long extraDuration = 0;
        private long upCommentsDuration = 0;
        private long upCommentsStart = 0;
        private boolean savedCommentsArea = false;
        private boolean savedCommentsPage = false;
        private boolean savedUpComments = false;

        public void setItem(Item item) {
            this.item = item;
        }

        /**
         * The first flag is the wanted state, the second whether to send a report. Only changes
         * count: false to true stores the start time and, if reporting, sends a start report
         * tagged slide_down; true to false adds the elapsed time to commentsAreaDuration and sends
         * the matching end report. A call with the current state does nothing. Example: opened at
         * 1000 ms and closed at 4000 ms adds 3000.
         */
        public void updateCommentsArea(boolean z, boolean z2) {
            if (!this.inCommentsArea && z) {
                this.inCommentsArea = true;
                this.commentsAreaStart = System.currentTimeMillis();
                if (z2) {
                    ElementAreaReport element = ElementAreaReport.create().setArea("comment").setAction(BossCommonParams.startAction());
                    String str = "";
                    // With no item set, empty strings are sent for the item and comment ids.
                    element.setElement(BossCommentParams.create(this.item != null ? this.item.getId() : str, "", this.item != null ? this.item.getCommentid() : str, "", "")).withParam("by", "slide_down").send();
                    return;
                }
                return;
            }
            if (!this.inCommentsArea || z) {
                return;
            }
            this.inCommentsArea = false;
            this.commentsAreaDuration += System.currentTimeMillis() - this.commentsAreaStart;
            if (z2) {
                ElementAreaReport element2 = ElementAreaReport.create().setArea("comment").setAction(BossCommonParams.endAction());
                String str2 = "";
                element2.setElement(BossCommentParams.create(this.item != null ? this.item.getId() : str2, "", this.item != null ? this.item.getCommentid() : str2, "", "")).withParam("by", "slide_down").send();
            }
        }

        /**
         * Always sends the start or end report.
         */
        public void updateCommentsAreaVisibility(boolean z) {
            updateCommentsArea(z, true);
        }

        /**
         * Same state machine as updateCommentsArea for the inUpComments interval, always reporting
         * with the tag button; its time goes to upCommentsDuration.
         */
        public void updateCommentsPage(boolean z) {
            if (!this.inUpComments && z) {
                this.inUpComments = true;
                this.upCommentsStart = System.currentTimeMillis();
                ElementAreaReport element = ElementAreaReport.create().setArea("comment").setAction(BossCommonParams.startAction());
                String str = "";
                element.setElement(BossCommentParams.create(this.item != null ? this.item.getId() : str, "", this.item != null ? this.item.getCommentid() : str, "", "")).withParam("by", "button").send();
                return;
            }
            if (!this.inUpComments || z) {
                return;
            }
            this.inUpComments = false;
            this.upCommentsDuration += System.currentTimeMillis() - this.upCommentsStart;
            ElementAreaReport element2 = ElementAreaReport.create().setArea("comment").setAction(BossCommonParams.endAction());
            String str2 = "";
            element2.setElement(BossCommentParams.create(this.item != null ? this.item.getId() : str2, "", this.item != null ? this.item.getCommentid() : str2, "", "")).withParam("by", "button").send();
        }

        /**
         * Same state machine for the inCommentsPage interval, always reporting with slide_left;
         * its time goes to commentsPageDuration.
         */
        public void updateUpComments(boolean z) {
            if (!this.inCommentsPage && z) {
                this.inCommentsPage = true;
                this.commentsPageStart = System.currentTimeMillis();
                ElementAreaReport element = ElementAreaReport.create().setArea("comment").setAction(BossCommonParams.startAction());
                String str = "";
                element.setElement(BossCommentParams.create(this.item != null ? this.item.getId() : str, "", this.item != null ? this.item.getCommentid() : str, "", "")).withParam("by", "slide_left").send();
                return;
            }
            if (!this.inCommentsPage || z) {
                return;
            }
            this.inCommentsPage = false;
            this.commentsPageDuration += System.currentTimeMillis() - this.commentsPageStart;
            ElementAreaReport element2 = ElementAreaReport.create().setArea("comment").setAction(BossCommonParams.endAction());
            String str2 = "";
            element2.setElement(BossCommentParams.create(this.item != null ? this.item.getId() : str2, "", this.item != null ? this.item.getCommentid() : str2, "", "")).withParam("by", "slide_left").send();
        }

        /**
         * Remembers which intervals were open, closes them (sending end reports), sums the three
         * totals plus extraDuration, then zeroes everything. Example: comments area 3000 ms, the
         * others 0 and extra 500 give a totalTime of 3500. Call restoreStates afterwards to reopen
         * the intervals that were open.
         */
        public Map<String, Long> takeDurations() {
            HashMap hashMap = new HashMap();
            this.savedCommentsArea = this.inCommentsArea;
            this.savedCommentsPage = this.inCommentsPage;
            this.savedUpComments = this.inUpComments;
            updateCommentsAreaVisibility(false);
            updateUpComments(false);
            updateCommentsPage(false);
            long j = this.commentsAreaDuration;
            long j2 = this.commentsPageDuration;
            long j3 = this.upCommentsDuration;
            long j4 = j + j2 + j3 + this.extraDuration;
            hashMap.put("commentsAreaTotalDuration", Long.valueOf(j));
            // Same value as j2.
            hashMap.put("commentsPageTotalDuration", Long.valueOf(this.commentsPageDuration));
            hashMap.put("upCommentsPageTotalDuration", Long.valueOf(j3));
            hashMap.put("totalTime", Long.valueOf(j4));
            this.inCommentsArea = false;
            this.commentsAreaDuration = 0L;
            this.commentsAreaStart = 0L;
            this.inCommentsPage = false;
            this.commentsPageDuration = 0L;
            this.commentsPageStart = 0L;
            this.inUpComments = false;
            this.upCommentsDuration = 0L;
            this.upCommentsStart = 0L;
            this.extraDuration = 0L;
            return hashMap;
        }

        /**
         * Reopens each interval that takeDurations found open, starting new timings from now and
         * sending start reports; intervals that were closed stay closed, because a false call on a
         * closed interval does nothing.
         */
        public void restoreStates() {
            updateCommentsAreaVisibility(this.savedCommentsArea);
            updateUpComments(this.savedCommentsPage);
            updateCommentsPage(this.savedUpComments);
        }

        /**
         * Added to totalTime by the next takeDurations call, then cleared.
         */
        public void addExtraDuration(long j) {
            this.extraDuration += j;
        }
    }
}
