/*
 * Presents the answer list of a question page and reacts to comment loading, posting and deletion
 * callbacks. The constructor builds the list pieces, from a pooled context when one can be
 * acquired, and subscribes to text-size and agree events on the default bus. Loaded payloads reach
 * onDataChanged or onErrorData, are stored on the main handler as the last type and data, and are
 * later drawn by applyData, either through applyPendingData or through a retry posted right behind
 * the store. The destroyed flag is checked by the callbacks and the main-thread runnables, so
 * after destroy they stop touching the list.
 */
package com.tencent.reading.module.comment.answer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.CommentList;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.comment.CommentArgs;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentListLoader;
import com.tencent.reading.module.comment.CommentListState;
import com.tencent.reading.module.comment.CommentPageCallback;
import com.tencent.reading.module.comment.actions.CommentActions;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.comment.viewpool.DetailViewPool;
import com.tencent.reading.module.comment.viewpool.PageType;
import com.tencent.reading.module.comment.viewpool.ProxyActivityPool;
import com.tencent.reading.module.comment.viewpool.ViewType;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeScrollListView;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.adapters.TextSizeListener;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.rss.event.CommentListEvent;
import com.tencent.reading.ui.ActionListener;
import com.tencent.reading.utils.ArrayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.thinker.bizmodule.qa.QaFoldedListActivity;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.List;
import java.util.Properties;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AnswerPresenter implements CommentListLoader.ListCallback, CommentPageCallback {
    private Item item;
    private TextSizeListener textSizeListener;

    /**
     * Holds the item, news id and loading state, and runs the requests whose results come back
     * through the list callbacks.
     */
    public AnswerCommentList answerCommentList;

    private Subscription textSizeSubscription;

    private Subscription agreeSubscription;

    /**
     * Becomes true only when a full payload for page index 0 is applied. It gates text-size
     * relayout and reloadComments.
     */
    private boolean loaded = false;

    /**
     * Volatile because loader and comment-manager callbacks may read it off the main thread while
     * destroy sets it.
     */
    private volatile boolean destroyed = false;

    private Listener listener;

    private SimpleNewsDetail newsDetail;

    private DetailViewPool viewPool;

    private final Context context;

    /**
     * Written and read only inside runnables on the main handler, so a stored payload and the
     * later apply that reads it run in queue order.
     */
    private Object lastData;

    private DetailsCallback detailsCallback;

    private Handler handler;

    private AnswerListController listController;

    private AnswerListView answerListView;
    private final EventBus eventBus;

    private CommentController.Callback callback;

    private CommentActions commentActions;

    private String channelId;

    private String commentId;

    private String replyId;

    private int lastType;

    /**
     * Stays at its initial 0 in this class, so canCallback matches by article comment id.
     */
    private int callbackMode = 0;

    /**
     * Set to false by tryAutoLoadMore before a load starts, and set again from the payload's flag
     * only when a page-index-0 payload is applied.
     */
    private boolean hasMore = true;

    private DetailPageHost detailPageHost;

    /**
     * Empty when the item is null. canCallback compares incoming comment ids against it.
     */
    private String articleCommentId;

    public interface Listener {
        void onEditorOpen();
    }

    @Override
    public void onStatus(int i) {
    }

    private void notifyDataLoaded(int i) {
        this.listController.onDataLoaded(i);
    }

    public AnswerListController getListController() {
        return this.listController;
    }

    /**
     * Construction order matters. The view pool is acquired first because the comment list,
     * actions and list view all read it, and the handler is made before the actions and controller
     * that take it.
     */
    public AnswerPresenter(Context context, DetailPageHost detailPageHost, DetailsCallback detailsCallback, EventBus eventBus) {
        this.context = context;
        this.detailPageHost = detailPageHost;
        this.detailsCallback = detailsCallback;
        this.eventBus = eventBus;
        acquireViewPool();
        this.handler = new Handler(Looper.getMainLooper());
        // A pooled presenter uses the pool's context so the list inflates against it. Without a
        // pool the caller's context is used.
        this.answerCommentList = new AnswerCommentList(null, this, this.viewPool != null ? this.viewPool.getContext() : this.context, this.eventBus);
        this.commentActions = new CommentActions(this.context, this.handler, this.viewPool, this);
        this.answerListView = createListView();
        this.listController = new AnswerListController(this.context, this.detailPageHost, this.detailsCallback, this.handler, this.answerListView, this);
        this.listController.setCommentCallback(this.commentActions);
        this.listController.setUiListener(new ActionListener() {
            @Override
            public void onAction() {
                AnswerPresenter.this.eventBus.post(new CommentController.ShowInputEvent());
            }

            @Override
            public void onDismiss() {
            }
        });
        // Registered with the global callback dispatcher, which is why destroy must remove it
        // again.
        CommentManager.CallbackDispatcher.getInstance().addListener(this);
        if (this.answerListView.getListView() != null) {
            this.answerListView.getListView().setScrollMode(CascadeScrollListView.SCROLL_MODE_CASCADE);
        }
        // A text-size change rebuilds the list at the current scroll offset. Before the first page
        // is loaded there is nothing to rebuild, so it does nothing.
        this.textSizeListener = new TextSizeListener() {
            @Override
            public void textSizeChange() {
                if (AnswerPresenter.this.isLoaded()) {
                    AnswerPresenter.this.answerCommentList.onListChanged(AnswerPresenter.this.listController.getScrollOffset());
                }
            }
        };
        // Any ClassEvent on the default bus triggers the relayout, delivered on the main thread.
        this.textSizeSubscription = EventBus.getDefault().observe(ClassEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ClassEvent>() {
            @Override
            public void call(ClassEvent classEvent) {
                onTextSizeEvent(classEvent);
            }

            public void onTextSizeEvent(ClassEvent classEvent) {
                AnswerPresenter.this.textSizeListener.textSizeChange();
            }
        });
        // CommentArgs events on the default bus are forwarded to the controller to update agree
        // state.
        this.agreeSubscription = EventBus.getDefault().observe(CommentArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CommentArgs>() {
            @Override
            public void call(CommentArgs commentArgs) {
                onCommentArgs(commentArgs);
            }

            public void onCommentArgs(CommentArgs commentArgs) {
                if (AnswerPresenter.this.listController != null) {
                    AnswerPresenter.this.listController.onAgreeEvent(commentArgs);
                }
            }
        });
    }

    private void acquireViewPool() {
        if (this.viewPool == null) {
            this.viewPool = ProxyActivityPool.getInstance().acquire(PageType.ANSWER_PAGE, this.context);
        }
    }

    /**
     * A pooled view of the answer-list type is reused when present. A pooled context with no spare
     * view still builds a new view in the pool's context.
     */
    private AnswerListView createListView() {
        if (this.viewPool != null) {
            AnswerListView answerListView = (AnswerListView) this.viewPool.getView(ViewType.ANSWER_LIST_VIEW);
            if (answerListView == null) {
                answerListView = new AnswerListView(this.viewPool.getContext());
            }
            return answerListView;
        }
        return new AnswerListView(this.context);
    }

    public void setItem(Item item, String channelId) {
        this.item = item;
        this.channelId = channelId;
        // Set before the item is bound to the actions and list, so canCallback matches the new
        // article right away.
        this.articleCommentId = this.item != null ? this.item.getCommentid() : "";
        this.commentActions.bindItem(this.item, this.channelId);
        this.answerCommentList.setItem(this.item, this.channelId);
        if (this.item != null) {
            this.answerCommentList.setNewsId(this.item.getId());
        }
        // Runs after the item is stored, so a detail set earlier can fill the media id.
        // setNewsDetail also calls it, so either setter may come first.
        updateMediaId();
    }

    // Items in channel 88888 take their media id from the OM channel instead.
    private void updateMediaId() {
        if (this.newsDetail != null && this.newsDetail.getCard() != null && this.item != null) {
            this.item.setMediaId("88888".equals(this.newsDetail.getCard().getChlid()) ? this.newsDetail.getCard().getOm_chlid() : this.newsDetail.getCard().getChlid());
        }
    }

    public void setNewsId(String str) {
        this.answerCommentList.setNewsId(str);
    }

    public void setNewsDetail(SimpleNewsDetail simpleNewsDetail) {
        this.newsDetail = simpleNewsDetail;
        updateMediaId();
    }

    /**
     * Also tells page listeners on the injected bus that the comment section exists.
     */
    public void initList() {
        this.listController.init();
        this.eventBus.post(new CommentController.CommentEvent());
    }

    public void refresh() {
        if (this.listController != null) {
            this.listController.refresh();
        }
    }

    /**
     * Draws the last payload stored by postPayload. Because the same handler queue is used, a
     * payload stored just before this call is applied rather than an older one.
     */
    public void applyPendingData() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                AnswerPresenter.this.applyData(AnswerPresenter.this.lastType, AnswerPresenter.this.lastData);
                AnswerPresenter.this.eventBus.post(new CommentController.DataLoadedEvent());
            }
        });
    }

    public void refreshList() {
        this.listController.refresh();
    }

    /**
     * Silently ignored after destroy.
     */
    public void loadNextPage() {
        if (!this.destroyed) {
            // Removing the sticky loaded event keeps late subscribers from seeing the previous
            // page's event while the next page loads.
            this.eventBus.removeSticky(CommentController.CommentLoadedEvent.class);
            this.answerCommentList.loadMoreComments(true);
        }
    }

    public void setCallback(CommentController.Callback callback) {
        this.callback = callback;
    }

    public AnswerListView getAnswerListView() {
        return this.listController.getAnswerListView();
    }

    @Override
    public void onScrollStateChanged(int i) {
        if (this.listController != null) {
            this.listController.onIndexChanged(i);
        }
    }

    /**
     * The state is stored first. Page index 0 is not drawn here; it waits for applyPendingData.
     * Any other index is drawn at once by postRetry, which the queue runs after the store.
     */
    @Override
    public void onDataChanged(int i, Object obj) {
        if (!this.destroyed) {
            postPayload(i, obj);
            if (((CommentListState) obj).getPageIndex() == 0) {
                this.eventBus.post(new CommentController.CommentLoadedEvent());
                // Also published on the default bus when the list is kept on back or loading more,
                // so listeners outside this page learn the first page has loaded.
                if (this.answerCommentList.keepOnBack || this.answerCommentList.isLoadingMore) {
                    EventBus.getDefault().publish(new CommentController.CommentLoadedEvent());
                }
            } else {
                postRetry();
            }
        }
    }

    @Override
    public void onError(int i) {
    }

    /**
     * Error states are stored the same way. Only page index 1 is drawn immediately; the others
     * wait for applyPendingData.
     */
    @Override
    public void onErrorData(int i, Object obj) {
        if (!this.destroyed) {
            postPayload(i, obj);
            this.eventBus.post(new CommentController.CommentLoadedEvent());
            if (((CommentListState) obj).getPageIndex() == 1) {
                postRetry();
            }
        }
    }

    /**
     * Only successful sends are shown, inserted as local comments at the current scroll offset.
     */
    @Override
    public void onSend(Comment[] commentArr, boolean z) {
        if (z && !this.destroyed) {
            this.answerCommentList.onVirtualCommentAdded(commentArr, this.listController.getScrollOffset());
        }
    }

    @Override
    public void onDelete(String str, String str2, boolean z) {
        if (z && !this.destroyed) {
            this.answerCommentList.onCommentDeleted(str, str2);
        }
    }

    /**
     * Filters dispatcher callbacks. With mode 0, an article comment id of "c1" accepts "c1" and
     * rejects "c2" and null. Modes 1 and 2 accept every id, and a destroyed presenter accepts
     * none.
     */
    @Override
    public boolean canCallback(String str) {
        if (this.destroyed) {
            return false;
        }
        if (this.callbackMode == 1 || this.callbackMode == 2) {
            return true;
        }
        return this.callbackMode == 0 && str != null && str.equals(this.articleCommentId);
    }

    /**
     * The agree count is updated only while alive. The last reply id on the actions is cleared
     * even after destroy.
     */
    @Override
    public void onUpComment(String str, String str2) {
        if (this.listController != null && !this.destroyed) {
            this.listController.updateAgreeCount(str, str2);
        }
        if (this.commentActions != null) {
            this.commentActions.setLastReplyId("");
        }
    }

    @Override
    public void onSendSuccess(String str, String str2) {
        if (this.listController != null && !this.destroyed) {
            this.listController.replaceReplyId(str, str2);
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setLoaded(boolean z) {
        this.loaded = z;
    }

    /**
     * Reloads only after the first page has been applied, passing false where loadNextPage passes
     * true.
     */
    public void reloadComments() {
        if (!this.destroyed && isLoaded()) {
            this.answerCommentList.loadMoreComments(false);
        }
    }

    public CommentList getCommentList() {
        return this.answerCommentList.getCommentList();
    }

    public CommentController.Callback getCallback() {
        return this.callback;
    }

    /**
     * Notifies the listener, then reports the edit entry with the item's id and article type. The
     * item is expected to be set by then.
     */
    public void openEditor(String str, String str2) {
        if (this.context != null) {
            if (this.listener != null) {
                this.listener.onEditorOpen();
            }
            Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
            propertiesSafeWrapper.put("from", "from_blank_image");
            propertiesSafeWrapper.put("article_id", this.item.getId());
            propertiesSafeWrapper.put("article_type", this.item.getArticletype());
            BossReporter.trackEventWithProps(this.context, "boss_answer_edit_enter", propertiesSafeWrapper);
        }
    }

    @Override
    public Item getItem() {
        return this.item;
    }

    /**
     * Example: hasMore true and no load running returns true, starts loading and clears hasMore. A
     * second call before a page-0 payload is applied returns false.
     */
    public boolean tryAutoLoadMore() {
        boolean z = true;
        if (!this.hasMore || this.answerCommentList.isLoading()) {
            z = false;
        }
        if (z) {
            this.hasMore = false;
            this.listController.startLoadingMore();
            loadNextPage();
        }
        return z;
    }

    @Override
    public String getCommentId() {
        return this.commentId;
    }

    @Override
    public String getReplyId() {
        return this.replyId;
    }

    /**
     * The flag is set first so callbacks and runnables arriving during teardown see it.
     */
    public void destroy() {
        this.destroyed = true;
        if (this.handler != null) {
            // Drops queued store and apply runnables, so no stale payload is drawn after teardown.
            this.handler.removeCallbacksAndMessages(null);
        }
        CommentManager.CallbackDispatcher.getInstance().removeListener(this);
        // Must run before releaseViewPool, which nulls the pool that recycleListView hands the
        // view back to.
        recycleListView();
        if (this.commentActions != null) {
            this.commentActions.release();
        }
        releaseViewPool();
        if (this.answerCommentList != null) {
            this.answerCommentList.cancelRequests();
        }
        // Clears sticky events on the page bus so a later subscriber doesn't receive this page's
        // state.
        if (this.eventBus != null) {
            this.eventBus.removeSticky(CommentController.CommentEvent.class);
            this.eventBus.removeSticky(CommentController.ShowInputEvent.class);
            this.eventBus.removeSticky(CommentController.CommentLoadedEvent.class);
        }
        // Both default-bus subscriptions are cancelled, so their handlers stop referring to this
        // presenter.
        if (this.textSizeSubscription != null && !this.textSizeSubscription.isUnsubscribed()) {
            this.textSizeSubscription.unsubscribe();
        }
        if (this.agreeSubscription != null && !this.agreeSubscription.isUnsubscribed()) {
            this.agreeSubscription.unsubscribe();
        }
    }

    /**
     * Only records the payload, posting the write to the main handler so it stays ordered with the
     * apply runnables.
     */
    protected void postPayload(final int i, final Object obj) {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    AnswerPresenter.this.lastType = i;
                    AnswerPresenter.this.lastData = obj;
                }
            });
        }
    }

    private void releaseViewPool() {
        if (this.viewPool != null) {
            // The pooled context is unbound from its activity before the pool goes back to the
            // shared pool.
            this.viewPool.getContext().unbindActivity();
            ProxyActivityPool.getInstance().release(PageType.ANSWER_PAGE, this.viewPool);
            this.viewPool = null;
        }
    }

    /**
     * The controller is destroyed before its view is returned, so the recycled view no longer
     * belongs to it.
     */
    private void recycleListView() {
        this.listController.onDestroy();
        AnswerListView answerListView = this.listController.getAnswerListView();
        if (this.viewPool != null && answerListView != null) {
            this.viewPool.recycleView(answerListView);
        }
    }

    /**
     * Reads lastType and lastData when it runs, not when posted. A postPayload just before it is
     * therefore applied first.
     */
    private void postRetry() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                AnswerPresenter.this.applyData(AnswerPresenter.this.lastType, AnswerPresenter.this.lastData);
            }
        });
    }

    /**
     * A null payload or a destroyed presenter does nothing. Every applied payload first calls
     * init() and ends by re-enabling the list. The count passed to showFootAddMore is the size of
     * the wrapped list, or 0 when that list is null.
     */
    private void applyData(int i, Object obj) {
        if (!this.destroyed && obj != null) {
            this.listController.init();
            CommentListState commentListState = (CommentListState) obj;
            // Only used by showFootAddMore. Example: a state holding 7 wrapped comments passes 7.
            int i2 = 0;
            if (!(commentListState == null || commentListState.getCommentList() == null)) {
                i2 = commentListState.getCommentList().size();
            }
            // Type 3 carries a full comment list to draw. Any other type only drives the loading
            // and scroll state for page indexes 0 and 1.
            if (i == 3) {
                // The first page restores hasMore, replaces the comments and resets the index to
                // 0. It marks the presenter loaded at the end, so text-size relayout and reload
                // only work after this.
                if (commentListState.getPageIndex() == 0) {
                    this.listController.resumeScroll();
                    this.hasMore = commentListState.isHasMore();
                    List<CommentWrapperImpl> commentList = commentListState.getCommentList();
                    this.listController.setComments(commentList, false);
                    this.listController.showFootAddMore(i2, commentListState.isLoading());
                    if (commentListState.getHotCount() == 1) {
                        this.listController.onDataLoaded(100);
                    } else {
                        this.listController.onDataLoaded(0);
                    }
                    this.listController.onIndexChanged(0);
                    getCommentList();
                    // Counted as empty when there are no comments, or one comment whose type is
                    // 10. Example: a single type-10 entry still shows the empty view.
                    if (ArrayUtils.isEmpty(commentList) || (commentList.size() == 1 && commentList.get(0).getCommentType() == 10)) {
                        this.listController.showEmptyView();
                    }
                    // A folded-list activity skips opening the comment at the total count.
                    if (!(this.context instanceof QaFoldedListActivity)) {
                        this.listController.openCommentAt(commentListState.getTotalCount());
                    }
                    setLoaded(true);
                } else if (1 == commentListState.getPageIndex()) {
                    this.listController.resumeScroll();
                    this.listController.setComments(commentListState.getCommentList(), true);
                    this.listController.showFootAddMore(i2, commentListState.isLoading());
                    if (commentListState.getHotCount() == 1) {
                        this.listController.onDataLoaded(100);
                    } else {
                        this.listController.onDataLoaded(0);
                    }
                } else if (3 == commentListState.getPageIndex()) {
                    this.listController.checkEmptyState();
                    this.listController.resumeScroll();
                    List<CommentWrapperImpl> commentList2 = commentListState.getCommentList();
                    this.listController.setComments(commentList2, false);
                    this.listController.showFootAddMore(i2, commentListState.isLoading());
                    if (commentListState.getHotCount() == 1) {
                        this.listController.onDataLoaded(100);
                    } else {
                        this.listController.onDataLoaded(0);
                    }
                    int newCount = commentListState.getNewCount();
                    if (newCount >= 0) {
                        this.listController.onIndexChanged(newCount);
                    }
                    this.listController.openCommentAt(commentListState.getTotalCount());
                } else if (4 == commentListState.getPageIndex()) {
                    this.listController.resumeScroll();
                    List<CommentWrapperImpl> commentList3 = commentListState.getCommentList();
                    this.listController.setComments(commentList3, false);
                    if (commentListState.getHotCount() == 1) {
                        this.listController.onDataLoaded(100);
                    } else {
                        this.listController.onDataLoaded(0);
                    }
                    CommentList currentList = getCommentList();
                    // Empty only when all three hold. Example: the current list has 0 new and 0
                    // nearby comments, the payload list is empty and the hot count is 0, so the
                    // empty view shows. A hot count of 1 never shows it.
                    if ((currentList == null || currentList.getCommentTotalNew() + currentList.getNearbysList().size() == 0) && ((commentList3 == null || commentList3.size() <= 0) && commentListState.getHotCount() != 1)) {
                        this.listController.showEmptyView();
                    }
                    this.listController.openCommentAt(commentListState.getTotalCount());
                    if (this.item != null) {
                        EventBus.getDefault().publish(new CommentListEvent(2, this.item.getId()));
                    }
                } else if (5 == commentListState.getPageIndex()) {
                    List<CommentWrapperImpl> commentList4 = commentListState.getCommentList();
                    this.listController.setComments(commentList4, false);
                    if (commentListState.getHotCount() == 1) {
                        this.listController.onDataLoaded(100);
                    } else if (commentList4 == null || commentList4.size() <= 0) {
                        this.listController.showEmptyView();
                    } else {
                        this.listController.onDataLoaded(0);
                    }
                    int newCount2 = commentListState.getNewCount();
                    if (newCount2 >= 0) {
                        this.listController.onIndexChanged(newCount2);
                    }
                }
            } else if (commentListState.getPageIndex() == 0) {
                this.hasMore = commentListState.isHasMore();
                if (commentListState.isRefreshing()) {
                    if (commentListState.getHotCount() == 1) {
                        this.listController.onDataLoaded(100);
                    } else {
                        this.listController.onDataLoaded(0);
                    }
                    this.listController.forbidScroll();
                } else {
                    this.listController.resumeScroll();
                    this.listController.onDataLoaded(2);
                }
            } else if (1 == commentListState.getPageIndex()) {
                if (commentListState.isRefreshing()) {
                    if (commentListState.getHotCount() == 1) {
                        this.listController.onDataLoaded(100);
                    } else {
                        this.listController.onDataLoaded(0);
                    }
                    this.listController.forbidScroll();
                } else {
                    this.listController.resumeScroll();
                    this.listController.showFootAddMore();
                }
            }
            // Runs for every applied payload, so the list is re-enabled whatever branch ran.
            this.listController.setListEnabled(true);
        }
    }

    @Override
    public void onLayoutChanged(int i, int i2, int i3, int i4, int i5) {
        this.listController.showPraiseAnim(i, i2, i3, i4, i5);
    }

    @Override
    public void onViewAttached(View view) {
        this.listController.startRotateAnim(view);
    }

    /**
     * Forwards the cascade scroll-mode constant to the controller as the loaded code.
     */
    public void scrollToTop() {
        notifyDataLoaded(CascadeScrollListView.SCROLL_MODE_CASCADE);
    }

    /** The list has shown a loaded payload: the page is told the load has finished. */
    public void onHide() {
        if (!this.destroyed) {
            this.eventBus.post(new CommentController.LoadFinishedEvent());
        }
    }

    /** A tap on the list's foot: the next page is requested again, unless one is loading. */
    public void refreshIfPending() {
        // Skipped while a load is running, so repeated taps don't start overlapping loads. Unlike
        // tryAutoLoadMore, it ignores and keeps hasMore.
        if (!this.destroyed && !this.answerCommentList.isLoading()) {
            this.listController.startLoadingMore();
            loadNextPage();
        }
    }

    /** The page is paused: a "+1" up-vote animation still running on the list is ended. */
    public void showEmpty() {
        if (!this.destroyed && this.listController != null) {
            this.listController.endPraiseAnim();
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public AnswerPresenter setListener(Listener listener) {
        this.listener = listener;
        return this;
    }
}
