/*
 * A FrameLayout around the video comment list that lets a downward swipe starting at the top of
 * the list close the comments. dispatchTouchEvent acts as a gate: it consumes every touch while
 * commentHelper animates and returns false without dispatching while showComment is false.
 * Otherwise it runs handleTouch alongside normal dispatch. On down, handleTouch records whether
 * the list is at top and the raw coordinates. On up or cancel, it calls
 * scrollTopListener.onHideCommentView when the list was at top at both ends, the finger moved down
 * more than 25dp and sliding isn't disabled. The list comes from commentListMgr, which renders its
 * first page when firstPageObservable emits.
 */
package com.tencent.reading.kkvideo.detail.small;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.reading.darkmode.DarkModeSupport;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentListHelper;
import com.tencent.reading.module.comment.video.presenter.FloatVideoCommentPresenter;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.ui.DataLoadContract;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingCallbacks;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.functions.Action1;

/**
 * 暗夜版视频评论上下滑动父布局
 */
public class SmallVideoCommentParentView extends FrameLayout implements CommentListHelper.Callback,
        DetailsCallback, DataLoadContract.DataCallback, com.tencent.reading.module.comment.CommentController.Callback {

    /**
     * Converted to pixels on each up or cancel via DisplayUtils.dipToPx; at density 3 this is
     * 75px.
     */
    private static final int SLIDE_FLING_OFFSET_DP = 25;

    /**
     * 下滑收起评论时回调
     */
    protected DarkModeSupport scrollTopListener;

    protected FrameLayout contentView;

    /**
     * 评论列表控制类
     */
    protected FloatVideoCommentPresenter commentListMgr;

    /**
     * context
     */
    protected Context context;

    /**
     * 暗夜详情页的评论的评论检测辅助类
     */
    private CommentController commentHelper;

    protected EventBus baseHost;

    protected String channelId;

    protected Item item;

    protected Observable<? extends BaseEvent> firstPageObservable;

    /**
     * 是否处于评论展示状态
     */
    private boolean showComment;

    public SmallVideoCommentParentView(Context context) {
        this(context, null);
    }

    public SmallVideoCommentParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The saved context is later cast to SlidingCallbacks in setSlideDisabled and to
     * LifeCycleBaseFragmentActivity in subscribeFirstPage.
     */
    public SmallVideoCommentParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    public void setOnScrollTopListener(DarkModeSupport listener) {
        this.scrollTopListener = listener;
    }

    /**
     * 设置评论检测任务辅助类引用
     *
     * @param helper
     */
    public void setCommentHelp(CommentController helper) {
        commentHelper = helper;
    }

    public void setItem(Item item){
        this.item = item;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    /**
     * While a comment's detail page lies over the list, the list can't be slid away beneath it.
     */
    public void setCommentDetailShowing(boolean showing) {
        // true blocks the swipe-to-close; onCommentDetailClosed lifts it again.
        setSlideDisabled(showing);
    }

    public void onCommentDetailClosed() {
        setSlideDisabled(false);
    }

    @Override
    public void setSlideDisabled(boolean disabled) {
        // handleTouch reads this flag, and it is also passed to the activity when that activity
        // implements SlidingCallbacks, so activity-level sliding follows it.
        slideDisabled = disabled;
        if (context instanceof SlidingCallbacks) {
            ((SlidingCallbacks) context).disableSlide(disabled);
        }
    }

    @Override
    public int getHeightEx() {
        // contentView must be set before this is called.
        return contentView.getHeight();
    }

    public void onPageShown() {
    }

    /**
     * 收到首页数据就绪事件后渲染第一页评论
     */
    protected void subscribeFirstPage() {
        // context must be a LifeCycleBaseFragmentActivity or the cast throws, and
        // firstPageObservable must be set; the subscription lasts until the activity's DESTROY
        // event.
        firstPageObservable.compose(((LifeCycleBaseFragmentActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        LogUploader.debug("DarkCommentParentView", "renderFirstPageComment");
                        commentListMgr.renderFirstPage();
                    }
                });
    }

    @Override
    public void retryData() {
        // Resubscribes only when the presenter reports that a retry is needed; each such call adds
        // one more subscription.
        if (commentListMgr.needsRetry()) {
            subscribeFirstPage();
        }
    }

    @Override
    public void forbid() {
        //nothing
    }

    @Override
    public void onDataReady() {
        //nothing
    }

    /**
     * Down-event state kept across the events of one gesture and compared at up or cancel.
     */
    private float downX;
    private float downY;
    private boolean wasAtTopOnDown;
    /**
     * 是否拦截了本次滑动
     */
    private boolean intercepting;

    private boolean slideDisabled = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consuming during the animation keeps both the children and handleTouch from seeing the
        // event.
        if (commentHelper != null && commentHelper.isAnimating()) {
            return true;
        }
        if (showComment) {
            // handleTouch runs before the children for every event, so it sees the down that
            // starts the gesture.
            boolean isSlide = handleTouch(ev);
            final int action = ev.getAction();
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                // If handleTouch consumed the up, short-circuiting keeps it from the children;
                // otherwise it is dispatched normally. Every other action is always dispatched.
                if (isSlide || super.dispatchTouchEvent(ev)) {
                    return true;
                }
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }

        return false;
    }

    /**
     * At top means the first visible position minus the header count is 0 and the first child is
     * missing or starts at top 0. With one header and first visible position 1, the check passes.
     * A missing presenter or holder counts as not at top, so no swipe can close the comments.
     */
    protected boolean isListAtTop() {
        // 先检查列表
        if (commentListMgr != null && commentListMgr.getListHolder() != null) {
            PullRefreshRecyclerView listView = commentListMgr.getListHolder().getListView();
            if (listView != null && listView.getFirstVisiblePosition() - listView.getHeaderViewsCount() == 0) {
                View itemView = listView.getChildAt(0);
                if (itemView == null) {
                    return true;
                }
                // top==0
                if (itemView.getTop() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean handleTouch(MotionEvent event) {
        if (showComment && getVisibility() == VISIBLE) {
            // Reset on every event; only up or cancel can set it, so down and move always return
            // false.
            intercepting = false;
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                wasAtTopOnDown = isListAtTop();
                downX = event.getRawX();
                downY = event.getRawY();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                boolean isListAtTopOnUp = isListAtTop();

                float xOffset = event.getRawX() - downX;
                float yOffset = event.getRawY() - downY;
                // Example at density 3: down at raw y 100 and up at 200 gives 100px, which beats
                // 75px, so the move counts as downward.
                boolean direction = yOffset > 0 && yOffset > DisplayUtils.dipToPx(SLIDE_FLING_OFFSET_DP);

                // Rejected when the at-top state changed during the gesture, the list wasn't at
                // top on down, or the move was too short or upward.
                if ((isListAtTopOnUp != wasAtTopOnDown) || !wasAtTopOnDown || !direction) {
                    intercepting = false;
                } else {
                    // With no listener or sliding disabled, intercepting stays false and the up
                    // reaches the children.
                    if (null != scrollTopListener && !slideDisabled) {
                        scrollTopListener.onHideCommentView();
                        intercepting = true;
                    }
                }
            }

            return intercepting;
        }

        return false;
    }

    public FloatVideoCommentPresenter getCommentListMgr() {
        return commentListMgr;
    }

    public void refreshComments() {
        if (commentListMgr != null) {
            commentListMgr.refresh();
        }
    }

    public void loadMoreComments() {
        if (commentListMgr != null) {
            commentListMgr.loadMore();
        }
    }

}
