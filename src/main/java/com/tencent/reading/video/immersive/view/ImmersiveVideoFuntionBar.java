/*
 * Bottom action bar for an immersive video, with a like button and count, a comment button and
 * count, and two share buttons. The base constructor inflates the layout, makes this view the
 * click handler for all six views and subscribes to RefreshCommentEvent; the subscription is
 * rebuilt on each attach and dropped on detach. setItem binds the video, choosing the share icons
 * and drawing the comment and like state. Clicks then flow through onClick into share,
 * performLikeAction or the VideoFunctionListener.
 */
package com.tencent.reading.video.immersive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.view.VideoLikeHelper;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.event.RefreshCommentEvent;
import com.tencent.reading.rss.util.ItemActionReporter;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.MobleQQActivity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.video.immersive.helper.ImmersiveVideoUtils;
import com.tencent.reading.wxapi.WXEntryActivity;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ImmersiveVideoFuntionBar extends BaseConstraintLayoutView implements View.OnClickListener {
    /**
     * Host callbacks; the bar calls each one only while listener is non-null.
     */
    public interface VideoFunctionListener {
        /**
         * 点赞监听事件
         */
        void onLiked();

        /**
         * 打开评论
         */
        void onCommentClick(Item mItem);

        /**
         * 分享
         */
        void onShare(int psType);
    }

    protected LottieAnimationView likeAnimView; // 点赞lv
    protected TextView likeCountView; // 点赞数量
    protected IconFont commentIcon; // 评论图标
    protected TextView commentCountView; // 评论数量
    protected IconFont leftShareIcon;     // 左侧分享图标
    protected IconFont rightShareIcon; // 右侧分享图标

    /**
     * Holds the live RefreshCommentEvent subscription so that loadData can replace it and
     * onDetachedFromWindow can dispose of it.
     */
    protected Subscription commentSubscription;

    /**
     * Set by updateShareIcons and read by onClick to choose share codes: 5 and 1 when true, 3 and
     * 4 when false.
     */
    protected boolean shareIsQq;
    public VideoFunctionListener listener;
    /**
     * The bound video, set only through setItem; the comment refresh and the like logic return
     * early while it is null.
     */
    protected Item videoItem;
    protected String channelId;

    public ImmersiveVideoFuntionBar(Context context) {
        super(context);
    }

    public ImmersiveVideoFuntionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveVideoFuntionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        inflate(getContext(), R.layout.view_immersive_video_function, this);
        likeAnimView = findViewById(R.id.readinjoy_bottomcard_like_lv);
        likeCountView = findViewById(R.id.readinjoy_bottomcard_like_tv);
        commentIcon = findViewById(R.id.readinjoy_bottomcard_comment_if);
        commentCountView = findViewById(R.id.readinjoy_bottomcard_comment_tv);
        leftShareIcon = findViewById(R.id.readinjoy_bottomcard_left_share_if);
        rightShareIcon = findViewById(R.id.readinjoy_bottomcard_right_share_if);

        DisplayUtils.setViewSize(commentIcon, DisplayUtils.dpToPx(20));

        //更新为特殊字体
        NumberTypefaceHelper.applyNumberFont(commentCountView);
        NumberTypefaceHelper.applyNumberFont(likeCountView);
    }

    @Override
    public void setListeners() {
        // The like count and like animation share the like action in onClick, and the comment icon
        // and comment count share the comment action.
        likeAnimView.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        leftShareIcon.setOnClickListener(this);
        rightShareIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // loadData runs once from the constructor and again on every attach, so any earlier live
        // subscription is disposed of first to keep a single handler.
        if (commentSubscription != null && !commentSubscription.isUnsubscribed()) {
            commentSubscription.unsubscribe();
            commentSubscription = null;
        }
        // bindView ties the stream to this view's lifecycle, and observeOn delivers events on the
        // main thread, where the text views can be updated.
        commentSubscription = EventBus.getInstance()
                .observe(RefreshCommentEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object object) {
                        handleRefresh((RefreshCommentEvent) object);
                    }

                    public void handleRefresh(RefreshCommentEvent event) {
                        if (event == null || event.getIntent() == null || videoItem == null) {
                            return;
                        }
                        // Only events whose item id extra equals the bound item's id are applied.
                        String itemId = event.getIntent().getStringExtra("refresh_comment_item_id");
                        if (!TextUtils.equals(videoItem.getId(), itemId)) {
                            return;
                        }
                        // A missing count extra reads as 0; the number is stored on the item as a
                        // string (for example 12 becomes "12") before the icon and count are
                        // redrawn from it.
                        int count = event.getIntent().getIntExtra("refresh_comment_number", 0);
                        videoItem.setNotecount("" + count);
                        ImmersiveVideoUtils.updateCommentCount(commentCountView, commentIcon, videoItem);
                    }
                });
    }

    /**
     * Share icons are refreshed even for a null item; comment and like state are redrawn only for
     * a non-null one, and the (false, false) call redraws the like view without reporting a like.
     */
    public void setItem(Item item) {
        this.videoItem = item;
        updateShareIcons();
        if (item != null) {
            // 评论数量处理
            ImmersiveVideoUtils.updateCommentCount(commentCountView, commentIcon, item);
            // 刷新点赞状态
            performLikeAction(false, false);
            VideoLikeHelper.getInstance().forKey("key_dianzan_shipin").playAnimation(item, likeAnimView);
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private void updateShareIcons() {
        // The checks run in order: a logged-in user gets QQ and Qzone icons; otherwise an
        // installed WeChat app gives WeChat icons; otherwise, when both install checks return
        // something other than 2, both icons are hidden; in the remaining case QQ and Qzone icons
        // are shown. The remote flag selects the white variants throughout.
        boolean useWhiteIcon = RemoteConfigHelper.getInstance().getRemoteConfig().disableShareIconColor();
        // Visibility is reset first because an earlier call may have hidden both icons.
        leftShareIcon.setVisibility(VISIBLE);
        rightShareIcon.setVisibility(VISIBLE);
        if (LoginManager.getInstance().isLoggedIn()) {
            shareIsQq = true;
            leftShareIcon.setImageResource(useWhiteIcon ? R.drawable.icon_feed_video_share_qq_white : R.drawable.icon_feed_video_share_qq);
            rightShareIcon.setImageResource(useWhiteIcon ? R.drawable.icon_feed_video_share_qzone_white : R.drawable.icon_feed_video_share_qzone);
        } else if (WXEntryActivity.isWXAppInstalled()) {
            shareIsQq = false;
            leftShareIcon.setImageResource(useWhiteIcon ? R.drawable.icon_feed_video_share_wechat_white : R.drawable.icon_feed_video_share_wechat);
            rightShareIcon.setImageResource(useWhiteIcon ? R.drawable.icon_feed_video_share_wxfriend_white : R.drawable.icon_feed_video_share_wxfriend);
        } else if (MobleQQActivity.isQQAppInstalled() != 2 && MobleQQActivity.isTimAppInstalled() != 2) {
            // INVISIBLE keeps the icons' space in the layout, and shareIsQq keeps its previous
            // value.
            leftShareIcon.setVisibility(INVISIBLE);
            rightShareIcon.setVisibility(INVISIBLE);
        } else {
            shareIsQq = true;
            leftShareIcon.setImageResource(useWhiteIcon ? R.drawable.icon_feed_video_share_qq_white : R.drawable.icon_feed_video_share_qq);
            rightShareIcon.setImageResource(useWhiteIcon ? R.drawable.icon_feed_video_share_qzone_white : R.drawable.icon_feed_video_share_qzone);
        }
    }

    public void performLikeAction(boolean isDoubleTabAction, boolean isTriggeredByLikeButton) {
        if (videoItem == null || !ItemUtils.isValid(videoItem)) {
            return;
        }
        // 是否已经点赞
        int interest = InterestReportPrefs.getInterest(videoItem.getId());
        // A stored 1 counts as already liked; any other value counts as not liked.
        boolean isInterested = interest == 1;
        // The full like call runs when the like-button flag meets an unliked item, or on any call
        // with the double-tap flag alone, whatever the stored state; otherwise only the like view
        // is redrawn. setItem passes (false, false) and only redraws, while onClick passes (true,
        // false) and always reaches the full call.
        if ((isTriggeredByLikeButton && !isInterested) || (!isTriggeredByLikeButton && isDoubleTabAction)) {
            ChannelItemUtils.handleLottieLikeFull(getContext(), videoItem, channelId, likeAnimView, likeCountView, true,
                    Application.getInstance().getResources().getString(R.string.detail_expression_wording_video),
                    false, !isTriggeredByLikeButton);
        } else {
            ImmersiveVideoUtils.updateLikeView(likeCountView, likeAnimView, videoItem, channelId, true);
        }

        // 开始点赞
        if (!isInterested && (isDoubleTabAction || isTriggeredByLikeButton)) {
            // Reporting and onLiked happen only for an item that is not yet liked, and only when
            // one of the two flags is true.
            ItemActionReporter.reportIfUnseen(false, videoItem, channelId);  // 上报点赞
            if (listener != null) {
                listener.onLiked();
            }
        }
    }

    protected void share(int psType) {
        if (listener != null) {
            listener.onShare(psType);
            ItemActionReporter.reportVideoComplete(videoItem, channelId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes of the event stream so a detached bar stops updating; the next attach
        // subscribes again.
        if (commentSubscription != null && !commentSubscription.isUnsubscribed()) {
            commentSubscription.unsubscribe();
            commentSubscription = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null || DisplayUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.readinjoy_bottomcard_left_share_if:
                share(shareIsQq ? 5 : 3);
                break;
            case R.id.readinjoy_bottomcard_right_share_if:
                share(shareIsQq ? 1 : 4);
                break;
            case R.id.readinjoy_bottomcard_like_tv:
            case R.id.readinjoy_bottomcard_like_lv:
                // Passes (true, false), the double-tap flags, so a button press always takes the
                // full like path.
                performLikeAction(true, false);
                break;
            case R.id.readinjoy_bottomcard_comment_tv:
            case R.id.readinjoy_bottomcard_comment_if:
                if (listener != null) {
                    listener.onCommentClick(videoItem);
                }
                break;
            default:
                break;
        }
    }

    public void setVideoFuntionListener(VideoFunctionListener listener) {
        this.listener = listener;
    }
}
