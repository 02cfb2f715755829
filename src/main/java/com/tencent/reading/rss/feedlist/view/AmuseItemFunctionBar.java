/*
 * Action bar for a feed item, with like, dislike ("unhappy"), comment and repost buttons. bind()
 * must run before the buttons are used: it stores the item and channel id, which the click
 * handlers read. It also fills the like, comment and dislike counts, and the dislike state comes
 * from DislikeStore. Clicks pass a fast-click guard, notify the optional ItemActionListener, and
 * send area reports. Dislike clicks also update DislikeStore and send an interest report. Like and
 * dislike call each other so that one item is never left both liked and disliked.
 */
package com.tencent.reading.rss.feedlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.view.ChannelCommentView;
import com.tencent.reading.kkvideo.view.VideoChannelLikeView;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.feedlist.dislike.DislikeStore;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import rx.functions.Action1;

/**
 * 搞笑频道的功能栏
 */
public class AmuseItemFunctionBar extends ConstraintLayout implements View.OnClickListener {

    /**
     * Callbacks run from inside the bar's own click handling; onLike runs after the like view has
     * toggled, while onUnhappy runs before the dislike state changes.
     */
    public interface ItemActionListener {
        void onLike(View view);

        void onUnhappy(View view);

        void onComment(View view);

        void onRepost(View view);
    }

    private VideoChannelLikeView likeView;
    private LottieWithNumView unhappyView;
    private ChannelCommentView commentView;
    private IconFont repostIcon;

    // 显示调试信息的布局，需要时才会inflate
    private ViewStub debugInfoStub;
    /**
     * Stays null until the first bind in debug mode inflates the stub; the stub can be inflated
     * only once, so later binds reuse this view.
     */
    private TextView reasonView;

    private Item item;
    private ItemActionListener actionListener;
    private String channelId;

    public AmuseItemFunctionBar(Context context) {
        super(context);
        initView();
    }

    public AmuseItemFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AmuseItemFunctionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_amuse_item_function_bar, this, true);
        likeView = findViewById(R.id.like_amuse_item_function_bar);
        likeView.setExpressionEnabled(false);
        // The action given to the like view hides whatever TextView it receives and ignores null.
        likeView.setDefaultAction(new Action1<TextView>() {
            @Override
            public void call(TextView obj) {
                hide(obj);
            }

            public void hide(TextView numTv) {
                if (numTv == null) {
                    return;
                }
                numTv.setVisibility(GONE);
            }
        });
        unhappyView = findViewById(R.id.unhappy_amuse_item_function_bar);
        unhappyView.setLottieScale(0.3333f);
        commentView = findViewById(R.id.comment_amuse_item_function_bar);
        repostIcon = findViewById(R.id.repost_amuse_item_function_bar);
        debugInfoStub = findViewById(R.id.debug_info_viewstub_amuse_item_function_bar);
        likeView.setOnClickListener(this);
        unhappyView.setOnClickListener(this);
        repostIcon.setOnClickListener(this);
        commentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One shared guard drops rapid repeat taps on all four buttons.
        if (DisplayUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.like_amuse_item_function_bar:
                onLikeClicked();
                break;
            case R.id.unhappy_amuse_item_function_bar:
                onUnhappyClicked();
                break;
            case R.id.comment_amuse_item_function_bar:
                if (actionListener != null) {
                    actionListener.onComment(v);
                }
                ElementAreaReport.create()
                        .setArea("list_article")
                        .setAction(BossCommonParams.commonParams())
                        .setElement(ElementInfoBuilder.buildElementInfo(item))
                        .withParam("actual_element", "comment")
                        .send();
                break;
            case R.id.repost_amuse_item_function_bar:
                if (actionListener != null) {
                    actionListener.onRepost(v);
                }
                break;
            default:
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public AmuseItemFunctionBar setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public void bind(Item item, String channelId) {
        // A null item leaves the previously bound item and channel id in place.
        if (item == null) {
            return;
        }
        this.item = item;
        this.channelId = channelId;
        likeView.setItem(item, channelId);
        likeView.setLikeLayout(item, true, false);
        commentView.setCommentNum(item);
        // The dislike count falls back to 0 when the string is empty or not a number; the checked
        // state always comes from DislikeStore, whatever the count.
        if (TextUtils.isEmpty(item.getUnSupportNum())) {
            unhappyView.setCountAndChecked(0, DislikeStore.getInstance().isDisliked(item.id));
        } else {
            try {
                unhappyView.setCountAndChecked(Long.valueOf(item.getUnSupportNum()), DislikeStore.getInstance().isDisliked(item.id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                unhappyView.setCountAndChecked(0, DislikeStore.getInstance().isDisliked(item.id));
            }
        }
        if (DisplayUtils.isDebug()) {
            if (reasonView == null) {
                reasonView = (TextView) debugInfoStub.inflate();
            }
            reasonView.setText(item.getReasonInfo());
        }
    }

    public void updateCommentNum(Item item) {
        commentView.setCommentNum(item);
    }

    /**
     * Toggles the like view, then enforces mutual exclusion. For example, liking an item that is
     * disliked calls onUnhappyClicked, which clears the dislike; its own check then finds no
     * dislike, so the recursion stops.
     */
    private void onLikeClicked() {
        boolean isUp = false;
        likeView.toggleLike(isUp);
        if (actionListener != null) {
            actionListener.onLike(likeView);
        }

        // 点赞与踩不能同时存在，点赞后取消踩
        boolean isLiked = InterestReportPrefs.getInterest(item.getId()) == 1;
        boolean isDisliked = DislikeStore.getInstance().isDisliked(item.id);
        if (isLiked && isDisliked) {
            onUnhappyClicked();
        }
    }

    private void onUnhappyClicked() {
        if (actionListener != null) {
            actionListener.onUnhappy(unhappyView);
        }

        if (item != null) {
            // The store is flipped before the view is toggled, so the view's checked state and
            // DislikeStore stay in step for the report and request below.
            if (DislikeStore.getInstance().isDisliked(item.id)) {
                DislikeStore.getInstance().clearDislike(item.id);
            } else {
                DislikeStore.getInstance().markDisliked(item.id);
            }

            unhappyView.toggle();
            ElementAreaReport.create()
                    .setArea("list_article")
                    .setAction(BossCommonParams.statusParams(unhappyView.isChecked() ? "1" : "2"))
                    .setElement(ElementInfoBuilder.buildElementInfo(item))
                    .send();

            TaskExecutor.execute(
                    NewsApiRequests.getInstance().createReportInterestRequest(
                            channelId, item.getId(), "stamp", (!unhappyView.isChecked()), item.getStick() == 1, null, item.getSeq_no(), item.getAlg_version()
                    ),
                    null
            );

            // 点赞与踩不能同时存在，踩后取消点赞
            boolean isLiked = InterestReportPrefs.getInterest(item.getId()) == 1;
            // This mirrors the check in onLikeClicked; the mutual calls end as soon as either
            // condition is false.
            if (DislikeStore.getInstance().isDisliked(item.id) && isLiked) {
                onLikeClicked();
            }
        }
    }
}
