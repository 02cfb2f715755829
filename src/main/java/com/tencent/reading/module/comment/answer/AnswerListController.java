/*
 * Drives a scrolling list of answers. It takes the list view, adapter, "+1" text view and fade
 * animation from an AnswerListView and wires their listeners once through init, then reacts to new
 * data, bus events and user taps. An AnswerPresenter supplies the current Item, retries, pending
 * refreshes and the editor. Praise counts, reply ids and mark counts are updated by scanning the
 * adapter's wrappers and matching the last Comment of each. init must run before most other
 * methods, because the list, adapter and animation stay null until then, and onDestroy detaches
 * listeners and ends the RefreshNumEvent subscription.
 */
package com.tencent.reading.module.comment.answer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.comment.event.CommentEvent;
import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.jump.AnswerDetailLauncher;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentArgs;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentGlyphWarmer;
import com.tencent.reading.module.comment.CommentListAdapter;
import com.tencent.reading.module.comment.CommentRecyclerView;
import com.tencent.reading.module.comment.actions.CommentActions;
import com.tencent.reading.module.comment.layout.CommentLayoutHelper;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.comment.viewpool.ViewUtils;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeListView;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeScrollListView;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.rss.event.RefreshNumEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.tencent.reading.ui.ActionListener;
import com.tencent.reading.ui.DispatchDrawListener;
import com.tencent.reading.ui.componment.textlayoutbuilder.ListGlyphWarmTracker;
import com.tencent.reading.ui.componment.textlayoutbuilder.TextLayoutCallback;
import com.tencent.reading.ui.componment.textlayoutbuilder.span.DefaultTextSpanHandler;
import com.tencent.reading.ui.recyclerview.ExRecyclerView;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.bizmodule.qa.QaFoldedListActivity;
import com.tencent.thinker.framework.base.ActivityStackUtils;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 回答列表的视图控制
 */
public class AnswerListController {

    /**
     * Used to build intents, load animations and read string resources; every launch in this class
     * calls startActivity on it.
     */
    private final Context context;
    private final AnswerListView answerListView;
    /**
     * Receives the adapter refresh and host notification posted by updateAgreeCount, so they run
     * on this handler's thread rather than the caller's.
     */
    private final Handler handler;

    private TextView animPlusTextView; // 点赞加一
    private Animation fadeUpAnim;
    /**
     * Cached from the list in findViews; startLoadingMore reads the foot view from the list again
     * instead of using this field.
     */
    private View footView;

    /**
     * Assigned only in findViews, so it is null until init has run; several public methods
     * dereference it without a null check.
     */
    private CascadeScrollListView listView;
    private CommentListAdapter commentAdapter;
    private View pendingClickView;
    /**
     * Set by forbidScroll and cleared by resumeScroll, so resumeScroll does nothing unless
     * scrolling was forbidden first.
     */
    private boolean scrollForbidden;

    private AnswerPresenter dataProvider;
    protected DetailsCallback webDetailsController;
    /**
     * Told of each praise-count change for a comment, after the adapter item has been refreshed.
     */
    private final DetailPageHost webDetailsCallback;
    /**
     * Kept so that a callback set before init is still handed to the adapter once bindAdapter
     * creates the binding.
     */
    private CommentActions commentCallback;
    /**
     * Screen position of the list's parent, last computed by showPraiseAnim and used to turn
     * screen coordinates into margins.
     */
    private int offsetX = 0, offsetY = 0;
    private boolean enabled = true;
    /**
     * Index of the first visible row from the latest scroll callback, or -1 when no rows were
     * visible.
     */
    private int lastFirstItem = -1;
    /**
     * Subscription to RefreshNumEvent made in subscribeEvents and released in onDestroy.
     */
    private Subscription dataSubscription;
    /**
     * Highest last-visible row seen so far, counted after the header rows, so it only ever grows.
     */
    private int maxVisiblePosition = -1;
    private ActionListener uiListener;

    // 保证只初始化一次
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Holds the visible range from scroll callbacks and tells the idle handler whether glyph
     * warming may run.
     */
    private ListGlyphWarmTracker glyphWarmTracker = new ListGlyphWarmTracker();
    private TextLayoutCallback glyphCache = new DefaultTextSpanHandler();
    private CommentGlyphWarmer glyphWarmer = new CommentGlyphWarmer();

    public AnswerListController(Context context,
                                DetailPageHost host,
                                DetailsCallback callback,
                                Handler handler,
                                AnswerListView answerListView,
                                AnswerPresenter provider) {
        super();
        this.context = context;
        this.webDetailsCallback = host;
        this.answerListView = answerListView;
        this.handler = handler;
        this.dataProvider = provider;
        this.webDetailsController = callback;
    }

    /**
     * Replaces or extends the adapter's rows and redraws the whole list. Calls made before init
     * return silently because the adapter is still null, so that data is dropped. Appending also
     * turns auto-loading back on, which onDataLoaded turns off for state 100.
     */
    public void setComments(List<CommentWrapperImpl> commentList, boolean isAppending) {
        if (commentAdapter == null) {
            return;
        }
        if (isAppending) { //append
            commentAdapter.addItems(commentList);
            listView.setAutoLoading(true);
        } else { //load new
            commentAdapter.setItems(commentList);
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * compareAndSet lets exactly one call run the setup even if init is invoked repeatedly or from
     * two threads. The order matters: prepareListView must come before findViews reads the list,
     * and findViews must fill listView and fadeUpAnim before bindAdapter and bindListeners use
     * them.
     */
    public void init() {
        if (initialized.compareAndSet(false, true)) {
            answerListView.prepareListView();
            findViews();
            bindAdapter();
            bindListeners();
        }
    }

    /**
     * Routes row taps back into onItemClick and subscribes the adapter to account events, which
     * onDestroy unregisters.
     */
    private void bindAdapter() {
        commentAdapter = answerListView.getCommentAdapter();
        commentAdapter.setItemClickListener(new CommentRecyclerView.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                AnswerListController.this.onItemClick(position, view);
            }
        });

        commentAdapter.registerAccountEvents();

        if (commentCallback != null) {
            commentAdapter.setCommentActions(commentCallback);
        }
    }

    private void bindListeners() {
        // The "+1" view is hidden when the fade ends, so the view does not stay on screen after a
        // praise.
        fadeUpAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animPlusTextView != null && animPlusTextView.getVisibility() != View.GONE) {
                    animPlusTextView.setVisibility(View.GONE);
                }
            }
        });

        listView.setOnClickFootViewListener(new PullRefreshRecyclerView.OnClickFootViewListener() {

            @Override
            public void onClick() {
                onFootClick();
            }
        });

        // Scroll handling keeps two pieces of state: the deepest row reached and the visible range
        // used for glyph warming.
        listView.setOnScrollListener(new PullRefreshRecyclerView.OnPullScrollListener() {
            @Override
            public void onScrollStateChanged(ExRecyclerView view, int scrollState) {

                // Work is done only when the scroll state is 0. Example: last visible position 12
                // with 2 header rows gives 10, which replaces maxVisiblePosition only if larger.
                if (scrollState == 0) {
                    int listViewLastVisPos = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
                    if (listViewLastVisPos > maxVisiblePosition) {
                        maxVisiblePosition = listViewLastVisPos;
                    }

                    // Glyph warming runs as a named background task; the task checks listView and
                    // the adapter again because either may be gone by the time it starts.
                    if (null != commentAdapter && glyphWarmTracker.isReady()) {
                        TaskExecutor.execute(new NamedTask("glyphWarm_comment") {
                            @Override
                            public void run() {
                                if (null != listView && null != commentAdapter) {
                                    glyphWarmer.warmVisibleComments(commentAdapter, glyphCache, glyphWarmTracker, listView.getHeaderViewsCount());
                                }
                            }
                        }, 3);
                    }
                }
            }

            @Override
            public void onScrolled(ExRecyclerView viewGroup, int firstVisPos, int visItem, int totalItem) {
                // Feeds the tracker the range that the idle handler's warming task later reads.
                glyphWarmTracker.setVisibleRange(firstVisPos, visItem);
                // An empty visible range records -1, so for firstVisPos 5 and visItem 0 the stored
                // value is -1, not 5.
                lastFirstItem = (visItem == 0) ? -1 : firstVisPos;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // Tapping the error view asks the presenter's callback to load the data again.
        listView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryData();
            }
        });

        subscribeEvents();
    }

    /**
     * A tap on the footer only asks the presenter to refresh if a request is pending.
     */
    private void onFootClick() {
        dataProvider.refreshIfPending();
    }

    private void subscribeEvents() {
        // Report events received for this list mark the matching entry as reported inside the
        // adapter.
        ReportActions.subscribeReportEvents(listView, new Action1() {
            @Override
            public void call(Object o) {
                onCommentEvent((CommentEvent) o);
            }

            public void onCommentEvent(CommentEvent commentEvent) {
                ReportActions.markReportedInAdapter(commentEvent, commentAdapter);
            }
        });

        // Listens on the global bus for mark-count changes; the subscription outlives this object
        // unless onDestroy unsubscribes it.
        dataSubscription = EventBus.getInstance().observe(RefreshNumEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onRefreshEvent((RefreshNumEvent) o);
            }

            // Only events whose comment id equals "refresh.mark.number.action" and which carry an
            // intent are used. A missing item id extra leaves "", and a missing number leaves 0,
            // so the adapter is then asked to set the count 0 for item "". Exceptions from reading
            // extras are printed and ignored.
            public void onRefreshEvent(RefreshNumEvent event) {
                Intent intent = event.getIntent();
                String action = event.getCommentId();
                if (intent != null && "refresh.mark.number.action".equals(action)) {
                    String itemId = "";
                    int count = 0;
                    try {
                        if (intent.hasExtra("refresh_mark_item_id")) {
                            itemId = intent.getStringExtra("refresh_mark_item_id");
                        }
                        if (intent.hasExtra("refresh_mark_number")) {
                            count = intent.getIntExtra("refresh_mark_number", 0);
                        }
                        if (commentAdapter != null) {
                            commentAdapter.updateMarkNumber(itemId, (long) count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The presenter's callback may be null, in which case the retry request is silently dropped.
     */
    private void retryData() {
        CommentController.Callback callback = dataProvider.getCallback();
        if (callback != null) {
            callback.retryData();
        }
    }

    /**
     * Change animations are turned off when the list uses a SimpleItemAnimator, so
     * notifyItemChanged on a praise update redraws the row without a cross-fade.
     */
    private void findViews() {
        listView = answerListView.getListView();
        footView = listView.getFootView();
        animPlusTextView = answerListView.getAnimPlusTextView();
        fadeUpAnim = answerListView.getFadeUpAnim();

        if (listView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    public AnswerListView getAnswerListView() {
        return answerListView;
    }

    /** Told when the user acts on the list. */
    public void setUiListener(ActionListener listener) {
        // Only stored here; the shown methods never call it.
        uiListener = listener;
    }

    /** A next page is being requested: the foot shows loading. */
    public void startLoadingMore() {
        // Reads the foot view from the list each time, and does nothing before init.
        if (listView != null && listView.getFootView() != null) {
            listView.getFootView().showLoadingBar();
        }
    }

    /** Ends a "+1" animation that is still on screen. */
    public void endPraiseAnim() {
        // Clearing the animation stops it early, and the view is hidden directly because the
        // fade's end listener is not relied on here.
        if (animPlusTextView != null) {
            animPlusTextView.clearAnimation();
            animPlusTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Passing null, as onDestroy does, drops the adapter's reference to the callback. Before init
     * the callback is only stored and is applied later in bindAdapter.
     */
    public void setCommentCallback(CommentActions callback) {
        commentCallback = callback;
        if (commentAdapter != null) {
            commentAdapter.setCommentActions(callback);
        }
    }

    /**
     * Locks both this list and the surrounding detail controller. Calling this before init throws
     * because listView is still null.
     */
    public void forbidScroll() {
        listView.setState(CascadeScrollListView.STATE_FORBIDDEN);
        if (webDetailsController != null)
            webDetailsController.forbid();
        scrollForbidden = true;
    }

    /**
     * Index of the last Comment in a wrapper, or 0 when the wrapper or its array is null or empty.
     * Example: three comments give 2. Callers check for an empty array before indexing with the
     * result.
     */
    public int getLastIndex(CommentWrapperImpl impl) {
        if (impl == null) {
            return 0;
        }
        Comment[] comments = impl.getComment();
        if (comments == null || comments.length <= 0) {
            return 0;
        }
        return comments.length - 1;
    }

    /**
     * Full redraw without changing the data; a no-op before init.
     */
    public void refresh() {
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 将评论的回复id由oldId替换为newId
     *
     * @param oldId 老的评论id
     * @param newId 新的评论id
     */
    public void replaceReplyId(String oldId, String newId) {
        // Walks the rows in order and stops at the first one whose last comment matches. A row
        // holding oldId gets newId and the list is redrawn. A row that already holds a non-empty
        // newId only triggers a redraw.
        if (commentAdapter == null || commentAdapter.getData() == null) {
            return;
        }
        for (CommentWrapperImpl impl : commentAdapter.getData()) {
            if (impl == null) {
                continue;
            }

            Comment[] comments = impl.getComment();
            if (comments == null || comments.length <= 0) {
                continue;
            }

            String currentId = comments[getLastIndex(impl)].getReplyId();

            if (oldId.equals(currentId)) {
                comments[getLastIndex(impl)].setReplyId(newId);
                commentAdapter.notifyDataSetChanged();
                break;
            }

            if (!StringUtils.isEmpty(newId) && newId.equals(currentId)) {
                commentAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 处理点赞事件
     */
    public void onAgreeEvent(final CommentArgs commentArgs) {
        // Ignores arguments with an empty title or id. It then passes the title as the reply id
        // and the url as the agree count.
        if (commentArgs == null || TextUtils.isEmpty(commentArgs.title) || TextUtils.isEmpty(commentArgs.id)) {
            return;
        }

        updateAgreeCount(commentArgs.title, commentArgs.url);
    }

    /**
     * Updates the first row whose last comment has this reply id, then stops. The stored count
     * only goes up: with a stored "5", an incoming "7" is kept, but an incoming "3" leaves 5. The
     * comment's praise layout is rebuilt for the current user either way.
     */
    public void updateAgreeCount(String replyId, String agreeCount) {
        if (commentAdapter == null || commentAdapter.getData() == null) {
            return;
        }
        for (int i = 0; i < commentAdapter.getCount(); i++) {
            CommentWrapperImpl impl = commentAdapter.getItemAt(i);
            if (impl == null) {
                continue;
            }
            Comment[] comments = impl.getComment();
            if (comments == null || comments.length <= 0) {
                continue;
            }

            if (replyId.equals(comments[getLastIndex(impl)].getReplyId())) {
                final Comment comment = comments[getLastIndex(impl)];

                if (StringUtils.toInt(agreeCount) > StringUtils.toInt(comment.getAgreeCount())) {
                    comment.setAgreeCount(agreeCount);
                }

                CommentLayoutHelper.updateUpInfo(comment, AccountManager.getInstance().getUserInfo(), context);

                final String id = comment.getCommentID();
                final int index = i;
                // The row refresh and the host update are posted to the handler; index is captured
                // now, so it refers to the row position at the time of the scan.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        commentAdapter.notifyItemChanged(index);
                        if (null != webDetailsCallback) {
                            webDetailsCallback.updateCommentState(id, replyId, agreeCount);
                        }
                    }
                });

                break;

            }
        }

    }

    /**
     * 点击评论列表项
     */
    public void onItemClick(int position, View view) {
        // Resolves a tapped row to its last Comment and opens that answer. An out-of-range
        // position makes the list lookup throw, which the catch turns into a silent return.
        if (commentAdapter == null || commentAdapter.getData() == null) {
            return;
        }

        CommentWrapperImpl commentWrapper;
        Comment[] comments = null;
        try {
            commentWrapper = commentAdapter.getData().get(position);
            if (null != commentWrapper) {
                comments = commentWrapper.getComment();
            }
        } catch (Exception e) {
            return;
        }

        if (comments == null || comments.length <= 0) {
            return;
        }

        Comment comment = comments[getLastIndex(commentWrapper)];

        if (comment == null || commentWrapper == null) {
            return;
        }
        jumpToComment(commentWrapper, comment);
    }

    /**
     * Tags the item's boss_ref_area as "comment" before launching. When the activity stack's
     * source type is 1, the item also carries its own id as relate_question_id plus fixed jump
     * markers. The launcher always gets index 0 and the label "answer_list".
     */
    private void jumpToComment(final CommentWrapperImpl commentWrapper, Comment comment) {
        if (commentWrapper.getNewsItem() != null) {
            commentWrapper.getNewsItem().boss_ref_area = "comment";
        }
        if (ActivityStackUtils.getSourceType() == 1) {
            Item newsItem = commentWrapper.getNewsItem();
            if (newsItem != null) { //传递问答id
                newsItem.relate_question_id = newsItem.getId();
                newsItem.whereFromToQaDetail = "need_relate_question_id_to_qa_content";
                newsItem.setQa_jump_from("h5");
            }
        }
        AnswerDetailLauncher.create(context, commentWrapper, comment, 0, "answer_list").launch();
    }

    /**
     * Negative indices are ignored; others update the note count for the presenter's current item.
     */
    public void openCommentAt(int index) {
        if (index >= 0) {
            CommentHelper.updateNoteCount(context, dataProvider.getItem(), index);
        }
    }

    /**
     * Only applies when the list is a CascadeListView; the placeholder header is detached from the
     * window and then removed from its parent.
     */
    protected void clearPlaceholderViews() {
        if (listView instanceof CascadeListView) {
            CascadeListView cascadeListView = (CascadeListView) listView;
            View headerImage = cascadeListView.getPlaceholderHeader();
            ViewUtils.detachFromWindow(headerImage);
            ViewUtils.noOp(headerImage);
            ViewUtils.removeFromParent(headerImage);
        }
    }

    /**
     * Releases everything init wired up: view listeners, the placeholder header, the comment
     * callback, list listeners, adapter subscriptions and account events, the fade animation, and
     * the bus subscription. Calling it before init is safe for the null-checked parts, but
     * answerListView must still release its listeners.
     */
    public void onDestroy() {
        answerListView.releaseListeners();

        clearPlaceholderViews();

        // 释放对comment中各view的引用
        setCommentCallback(null);

        if (listView != null) {
            listView.releaseViews();
            listView.setOnRefreshListener(null);
            listView.setOnClickFootViewListener(null);
            listView.setOnErrorClickListener(null);
            listView.setOnEmptyClickListener(null);
        }

        if (commentAdapter != null) {
            commentAdapter.releaseSubscriptions();
            commentAdapter.releaseViewHolders();
            commentAdapter.unregisterAccountEvents();
        }

        if (fadeUpAnim != null) {
            fadeUpAnim.setAnimationListener(null);
            fadeUpAnim.reset();
        }

        if (animPlusTextView != null) {
            animPlusTextView.clearAnimation();
            animPlusTextView.setVisibility(View.GONE);
        }

        if (pendingClickView != null) {
            pendingClickView.setOnClickListener(null);
        }

        if (dataSubscription != null && !dataSubscription.isUnsubscribed()) {
            dataSubscription.unsubscribe();
        }
    }

    /**
     * State 0 always hides the foot view whatever showFootView says; any other state passes
     * showFootView through. The third flag is false in both cases, unlike the no-argument
     * overload.
     */
    public void showFootAddMore(int state, boolean showFootView) {
        if (listView != null) {
            if (state == 0) {
                listView.setFootViewAddMore(true, false, false);
            } else {
                listView.setFootViewAddMore(true, showFootView, false);
            }
        }
    }

    /**
     * 显示动画(点赞成功后加一)
     *
     * @param startX   起点x坐标值
     * @param startY   起点y坐标值
     * @param endX     终点x坐标值
     * @param endY     终点y坐标值
     * @param praiseon 为0时播放动画
     */
    public void showPraiseAnim(final int startX, final int startY, int endX, int endY, final int praiseon) {
        // The start point is in screen coordinates, so the parent's screen position is subtracted
        // to get margins inside the parent. Example: start (300, 800) with the parent at (0, 200)
        // gives margins 300 and 600.
        int[] xy = new int[2];
        ((View) listView.getParent()).getLocationOnScreen(xy);
        offsetX = xy[0];
        offsetY = xy[1];

        FrameLayout.LayoutParams loLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loLayoutParams.setMargins(startX - offsetX, startY - offsetY, 0, 0);

        // The layout and animation are applied only when praiseon is 0; for any other value the
        // method just records the offsets.
        if (praiseon == 0) {
            animPlusTextView.setLayoutParams(loLayoutParams);
            animPlusTextView.setVisibility(View.VISIBLE);
            animPlusTextView.startAnimation(fadeUpAnim);
        }
    }

    /**
     * 点赞箭头旋转动画
     */
    public void startRotateAnim(View view) {
        if (view != null) {
            // The animation is loaded afresh on each call, so each tap gets its own instance.
            Animation loAnim = AnimationUtils.loadAnimation(context, R.anim.praise_rotate_anim);
            view.startAnimation(loAnim);
        }
    }

    /**
     * 收到数据显示主UI
     */
    public void onDataLoaded(int state) {
        // Any state is passed to the list, and the presenter's onHide runs after every load once
        // the list exists. Only state 100 wires the folded-answer entries and turns auto-loading
        // off.
        if (listView != null) {
            listView.getFootView().resumeFromFullWidthEmptyBar();
            listView.setState(state);

            if (state == 100) {
                if (null != listView.getSeeMoreAnswerView()) {
                    listView.getSeeMoreAnswerView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    View mSeeFoldedAnswersView = listView.getmSeeFoldedAnswers();
                    if (mSeeFoldedAnswersView != null) {
                        mSeeFoldedAnswersView.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                // The folded list opens only when the network is up; otherwise a
                                // no-network warning is shown and nothing launches.
                                if (NetStatusReceiver.isNetworkAvailable()) {
                                    if (dataProvider != null && dataProvider.getItem() != null && context != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("com.tencent.reading.detail.id", dataProvider.getItem().getId());
                                        bundle.putParcelable("com.tencent.reading.detail", dataProvider.getItem());
                                        bundle.putString("c_type", "qa_fold");
                                        Intent intent = new Intent(context, QaFoldedListActivity.class);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    }
                                } else {
                                    TipsToaster.getInstance().showWarning(context.getResources().getString(R.string.string_http_data_nonet));
                                }
                            }
                        });
                    }

                    View mWhyFoldAnswerView = listView.getmWhyFoldAnswer();
                    if (mWhyFoldAnswerView != null) {
                        mWhyFoldAnswerView.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                // Builds an intent for the fold explanation from the current
                                // item's ids, with "FOLD00000000" as orig_id.
                                if (dataProvider != null && dataProvider.getItem() != null && context != null) {
                                    Item item = dataProvider.getItem();
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("orig_id", "FOLD00000000");
                                    bundle.putString("coral_uid", item.coral_uid);
                                    bundle.putString("chlid", item.getChlid());
                                    bundle.putString("comment_id", item.getCommentid());
                                    bundle.putString("article_id", item.getId());
                                    try { //因为之前的item会被修改覆盖，所以要保存好原始的item数据
                                        // Writing the item to an ObjectOutputStream and reading it
                                        // back yields a separate Item, so setting its title and
                                        // article type leaves the presenter's item unchanged. This
                                        // needs Item to be Serializable; if the copy fails, the
                                        // error is printed and startActivity below still runs with
                                        // the partly filled intent.
                                        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                                        ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
                                        objOut.writeObject(item);
                                        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
                                        ObjectInputStream objIn = new ObjectInputStream(byteIn);
                                        Item oldItem = (Item) objIn.readObject();

                                        oldItem.setArticletype("334");
                                        bundle.putParcelable("com.tencent.reading.detail", oldItem);
                                        oldItem.setTitle("回答为什么被折叠？");
                                        oldItem.setArticletype("334");

                                        intent.setClass(context, AnswerDetailActivity.class);
                                        bundle.putParcelable("com.tencent.reading.detail", oldItem);
                                        intent.putExtras(bundle);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                    listView.setAutoLoading(false);
                }
            }
            dataProvider.onHide();
        }
    }

    /**
     * Only switches to the empty state; a non-empty list keeps its current state. Needs init,
     * since the adapter is dereferenced directly.
     */
    public void checkEmptyState() {
        List<CommentWrapperImpl> comments = commentAdapter.getData();
        boolean isEmpty = (comments == null || comments.size() <= 0);
        if (isEmpty) {
            listView.setState(CascadeScrollListView.STATE_EMPTY);
        }
    }

    /**
     * In this empty state a tap opens the presenter's editor with two empty strings.
     */
    public void showEmptyView() {
        listView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataProvider.openEditor("", "");
            }
        });
        listView.setState(CascadeScrollListView.STATE_EMPTY_CLICKABLE);
    }

    public void showErrorView() {
        listView.setState(CascadeScrollListView.STATE_ERROR);
    }

    public void setListEnabled(boolean isEnabled) {
        if (listView != null) {
            listView.setEnabledScroll(isEnabled);
        }
    }

    public void showFootAddMore() {
        if (listView != null) {
            listView.setFootViewAddMore(true, true, true);
        }
    }

    /**
     * Only undoes forbidScroll's own state on the list; the detail controller locked there is not
     * told to resume here.
     */
    public void resumeScroll() {
        if (scrollForbidden) {
            scrollForbidden = false;
            listView.setState(CascadeScrollListView.STATE_NORMAL);
        }
    }

    public void onIndexChanged(int index) {
    }

    public void setDispatchDrawListener(DispatchDrawListener listener) {
        answerListView.setOnListViewDispatchDrawListener(listener);
    }

    /**
     * First visible row counted after the header rows, or 0 before init.
     */
    public int getScrollOffset() {
        if (null != listView) {
            return listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        }
        return 0;
    }

    public CommentListAdapter getAdapter() {
        return commentAdapter;
    }
}
