/*
 * Drives the right-hand overlay of a full-screen video. It inflates the layout from getLayoutId
 * and binds one Item and channel id per setData call. Clicks, double taps and long presses become
 * integer action codes passed to the VideoContainerProvider given to setActionListener. Like state
 * is read from and written to InterestReportPrefs, shown through Lottie progress and counts, and
 * reported over the network and the EventBus. setData resets the per-item state (share layout and
 * its tried flag, diversion view, play views) and creates the gesture detector, so touch handling
 * relies on setData having run once.
 */
package com.tencent.reading.bixin.video.components;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.bixin.BixinUtils;
import com.tencent.reading.bixin.aggre.AggreHelper;
import com.tencent.reading.bixin.video.common.ShareConfig;
import com.tencent.reading.bixin.video.common.VideoContainerProvider;
import com.tencent.reading.bixin.video.common.VideoReporter;
import com.tencent.reading.bixin.video.diversion.weishi.WeiShiDiversionView;
import com.tencent.reading.bixin.video.diversion.weishi.WeiShiReport;
import com.tencent.reading.boss.ReferrerInfo;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.model.KkTag;
import com.tencent.reading.kkvideo.view.VideoLikeHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.mrcard.view.AutoDismissPopupWindow;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.view.KuaiShouNoInterestLayer;
import com.tencent.reading.rss.event.RefreshNumEvent;
import com.tencent.reading.rss.util.ItemActionReporter;
import com.tencent.reading.shareprefrence.DataPrefs;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.view.player.shareExpose.ExposedViewManager;
import com.tencent.reading.ui.view.player.shareExpose.ShareBossReporter;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.List;

/**
 * 视频全屏播放页面的右侧浮层
 */
public class BixinVideoItemRightView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Context passed to the constructor; it is used to build the gesture detector and the floating
     * like icon, and for the agree-click report.
     */
    protected Context context;

    protected View rightLayout;
    protected View topSpace;
    protected TextView title;
    protected TextView nextText;

    protected LottieAnimationView likeIcon;
    protected TextView likeNum;
    protected View likeLayout;

    protected IconFont commentIcon;
    protected TextView commentNum;
    protected View commentLayout;

    protected IconFont shareIcon;
    protected IconFont shareExposedIcon;
    protected View shareWxQqLayout;

    protected BixinVideoMediaView mediaView;
    protected View playView;
    protected TextView shareTips;
    protected TextView sharePlatformName;
    protected TextView tagName;
    /**
     * Action code sent when the exposed share icon is clicked. setShareExposedIcon sets it to 6 or
     * 7, and it stays -1 until one of those is applied.
     */
    private int shareExposedIconCode = -1;

    /**
     * Created on the first setData and reused for every later item.
     */
    private GestureDetector gestureDetector;
    protected Item item;
    protected String channelId;
    protected VideoContainerProvider actionListener;
    protected KuaiShouNoInterestLayer noInterestLayer;
    private AutoDismissPopupWindow dialog;
    protected View playBg;
    protected View tranVProviderView;
    protected View tagLayout;
    protected LottieAnimationView floatingLikeIcon;
    protected WeiShiDiversionView diversionView;
    protected Space bottomSpace;
    protected View bixinBottomSpace;

    protected boolean hidden;
    /**
     * Cleared by initViews and setData, so each bound item gets at most one attempt.
     */
    private boolean showExShareLayoutTried = false; // 是否尝试过显示分享QQ微信界面
    /**
     * Guards showLikeAnimationAt so the end listener is registered on floatingLikeIcon once, not
     * once per double tap.
     */
    private boolean floatingLikeListenerAdded = false;

    public LinearLayout nextLayout;

    protected ImageView nextIcon;

    /**
     * Subclasses can override this to inflate a different layout. initViews looks up every child
     * id in the result, and bindClickListeners calls methods on those views, so a replacement
     * layout must carry the same ids.
     */
    protected int getLayoutId() {
        return R.layout.discover_video_item_right_layout;
    }

    protected void initViews(Context context) {
        this.context = context;
        // With this as root, inflate attaches the layout to this view and returns this view.
        // rightLayout is therefore the overlay itself, and the lookups below search its whole
        // tree.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);

        rightLayout = view;
        rightLayout.setId(R.id.discover_right_layout);
        topSpace = view.findViewById(R.id.discover_video_top_sapce);
        bixinBottomSpace = view.findViewById(R.id.bixin_video_bottom_space);
        title = (TextView) view.findViewById(R.id.discover_video_title);
        title.setSelected(true);
        likeIcon = (LottieAnimationView) view.findViewById(R.id.discover_video_like_iv);
        likeNum = (TextView) view.findViewById(R.id.discover_video_like_num);
        likeLayout = view.findViewById(R.id.discover_video_like_layout);

        commentIcon = (IconFont) view.findViewById(R.id.discover_video_comment_iv);
        commentNum = (TextView) view.findViewById(R.id.discover_video_comment_num);
        commentLayout = view.findViewById(R.id.discover_video_comment_layout);

        shareIcon = (IconFont) view.findViewById(R.id.discover_video_share_iv);
        shareExposedIcon = (IconFont) view.findViewById(R.id.discover_video_share_exposed_iv);
        shareWxQqLayout = view.findViewById(R.id.discover_video_share_wx_qq);

        mediaView = (BixinVideoMediaView) view.findViewById(R.id.discover_video_media);
        playView = view.findViewById(R.id.discover_video_video_play);
        playBg = view.findViewById(R.id.discover_video_play_bg);
        shareTips = (TextView) view.findViewById(R.id.bixin_video_share_tips);
        sharePlatformName = (TextView) view.findViewById(R.id.discover_video_share_platform_name);

        setId(R.id.bixin_video_right_layout);
        tagLayout = view.findViewById(R.id.tag_ll);
        tagName = (TextView) view.findViewById(R.id.tagname_tv);
        tranVProviderView = view.findViewById(R.id.tran_vp);
        diversionView = (WeiShiDiversionView) view.findViewById(R.id.weishi_diversion_view);

        showExShareLayoutTried = false;

        // Created before bindClickListeners runs, because that method registers the no-interest
        // callback on it.
        noInterestLayer = new KuaiShouNoInterestLayer(context);
        bottomSpace = (Space) findViewById(R.id.bottom_margin);
        nextLayout = (LinearLayout) findViewById(R.id.discover_video_next_ll);
        nextIcon = (ImageView) findViewById(R.id.discover_video_next_iv);
        nextText = (TextView) findViewById(R.id.discover_video_next_tv);
        updateNextButtonVisibility();
    }

    /**
     * The next-video button is shown only when the remote config exists and enables it. A missing
     * config hides it.
     */
    private void updateNextButtonVisibility() {
        if (nextLayout != null) {
            boolean showPlayNext = false;
            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
            if (remoteConfig != null) {
                showPlayNext = remoteConfig.showSmallVideoNextPlayBtn();
            }
            if (showPlayNext) {
                nextLayout.setVisibility(View.VISIBLE);
            } else {
                nextLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 尝试显示分享QQ微信按钮
     */
    public void tryShowExposedShareLayout() {
        // Runs at most once per bound item: it returns when the layout is already showing or this
        // item already had its attempt. The share type from ExposedViewManager picks the icon,
        // with 16 mapping to action 6 and 17 to action 7. Any other type hides the layout and
        // platform name again, so nothing is animated or reported.
        if (null == shareWxQqLayout || shareWxQqLayout.getVisibility() != View.GONE || showExShareLayoutTried) {
            return;
        }
        showExShareLayoutTried = true;
        shareWxQqLayout.setVisibility(View.VISIBLE);
        int shareType = ExposedViewManager.getInstance().getShareType();
        if (shareType == 16) {
            setShareExposedIcon(6);
            this.animateShareLayout(true);
            ShareBossReporter.reportExpose(item, false, channelId);
        } else if (shareType == 17) {
            setShareExposedIcon(7);
            this.animateShareLayout(true);
            ShareBossReporter.reportExpose(item, false, channelId);
        } else {
            shareWxQqLayout.setVisibility(View.GONE);
            sharePlatformName.setVisibility(View.GONE);
        }
    }

    /**
     * 分享QQ微信按钮的淡入淡出动画
     */
    public void animateShareLayout(boolean isVisible) {
        // The layout moves by the gap between the like and comment rows plus 15dp. For example,
        // with likeLayout at y=400, commentLayout at y=520 and dp15 resolving to 45px, offsetY is
        // -75, so showing moves it up 75px while it fades in over 300ms, and hiding reverses this
        // in 100ms. tranVProviderView gets the same translation without the fade, so it moves in
        // step.
        float offsetY = likeLayout.getY() - commentLayout.getY() + getResources().getDimensionPixelOffset(R.dimen.dp15);
        PropertyValuesHolder translationY =
                PropertyValuesHolder.ofFloat("translationY", isVisible ? 0f : offsetY, isVisible ? offsetY : 0f);
        PropertyValuesHolder alpha =
                PropertyValuesHolder.ofFloat("alpha", isVisible ? 0f : 1f, isVisible ? 1f : 0f);
        ObjectAnimator.ofPropertyValuesHolder(shareWxQqLayout, translationY, alpha)
                .setDuration(isVisible ? 300 : 100).start();
        ObjectAnimator.ofPropertyValuesHolder(tranVProviderView, translationY)
                .setDuration(isVisible ? 300 : 100).start();
    }

    public void setShareExposedIcon(int actionCode) {
        // When the remote config disables share icon colours, both platforms use the same
        // translucent white instead of their colour from ShareConfig. Codes other than 6 and 7
        // change nothing, including shareExposedIconCode.
        boolean disableShareIconColor = RemoteConfigHelper.getInstance().getRemoteConfig().disableShareIconColor();
        int grayTextColor = Color.parseColor("#e6ffffff");
        if (actionCode == 6) {
            shareExposedIcon.setIconCode(ShareConfig.qqIconText, ShareConfig.qqIconText);
            shareExposedIcon.setIconColor(disableShareIconColor ? grayTextColor : ShareConfig.qqIconColor);
            sharePlatformName.setText("QQ");
            shareExposedIconCode = 6;
        } else if (actionCode == 7) {
            shareExposedIcon.setIconCode(ShareConfig.wechatIconText, ShareConfig.wechatIconText);
            shareExposedIcon.setIconColor(disableShareIconColor ? grayTextColor : ShareConfig.wechatIconColor);
            sharePlatformName.setText("微信");
            shareExposedIconCode = 7;
        }
    }

    public boolean getIsShowExShareLayoutTried() {
        return showExShareLayoutTried;
    }

    private void init(Context context) {
        System.currentTimeMillis();
        // Views must exist before listeners can be bound to them.
        initViews(context);
        bindClickListeners();
    }

    public BixinVideoItemRightView(Context context) {
        super(context);
        init(context);
    }

    public BixinVideoItemRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BixinVideoItemRightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void bindClickListeners() {
        likeIcon.setOnClickListener(this);
        likeNum.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        commentNum.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        shareExposedIcon.setOnClickListener(this);
        playView.setOnClickListener(this);
        playBg.setOnClickListener(this);
        shareTips.setOnClickListener(this);
        tagLayout.setOnClickListener(this);

        if (nextLayout != null) {
            nextLayout.setOnClickListener(this);
        }
        // Touches on the overlay itself go to onTouch and from there to the gesture detector.
        setOnTouchListener(this);

        if (noInterestLayer != null) {
            // A no-interest choice in the layer is forwarded as action code 9. The item argument
            // is not used.
            noInterestLayer.setNoInterestListener(new KuaiShouNoInterestLayer.NoInterestListener() {

                @Override
                public void onNoInterest(Item item) {
                    if (actionListener != null)
                        actionListener.onViewActionClick(9);
                }
            });
        }
    }

    public void setActionListener(VideoContainerProvider actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Order matters. channelId and item are stored first because adjustBottomSpaceHeight and the
     * like count read these fields. setSubInfo runs before setTag because the tag alignment only
     * applies when the media view is visible.
     */
    public void setData(final Item item, String channelId) {
        this.channelId = channelId;
        this.item = item;
        setPlayViewsVisible(false);
        adjustTopSpaceHeight();
        adjustBottomSpaceHeight();
        setTitle(item);
        setLike(item);
        setCommentNum(item);
        setShareNum(item);
        setSubInfo(item);
        setTag(item);

        initGestureDetector();
        // Hiding the share layout and running the hide animation returns it to zero translation
        // and alpha. Clearing the tried flag lets tryShowExposedShareLayout show it again for the
        // new item.
        shareWxQqLayout.setVisibility(View.GONE);
        animateShareLayout(false);
        showExShareLayoutTried = false;
        bindDiversionView(item);
    }

    private void adjustTopSpaceHeight() {
        ViewGroup.LayoutParams params = topSpace.getLayoutParams();
        // Height is the status bar height plus 38dp and 45dp, read from the application resources.
        params.height = ImmersiveUtils.statusBarHeight + Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp38) + Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp45);
        topSpace.setLayoutParams(params);
    }

    private void adjustBottomSpaceHeight() {
        // For a channel that BixinUtils.isBixinChannel accepts, the 134dp bottom space also grows
        // by the navigator height, and bottomSpace is resized through adjustBottomMargin. At 3x
        // density with a 150px navigator this gives 402+150=552px. For other channels only the
        // fixed 134dp is applied and bottomSpace is left as it is.
        if (BixinUtils.isBixinChannel(channelId)) {
            if (bixinBottomSpace != null) {
                ViewGroup.LayoutParams layoutParams = bixinBottomSpace.getLayoutParams();
                layoutParams.height = DisplayUtils.dp2px(134) + NavigateManager.getInstance().getNavigatorHeight();
                bixinBottomSpace.setLayoutParams(layoutParams);
            }
            adjustBottomMargin();
        } else {
            if (bixinBottomSpace != null) {
                ViewGroup.LayoutParams layoutParams = bixinBottomSpace.getLayoutParams();
                layoutParams.height = DisplayUtils.dp2px(134);
                bixinBottomSpace.setLayoutParams(layoutParams);
            }
        }
    }

    protected void adjustBottomMargin() {
        if (bottomSpace != null) {
            ViewGroup.LayoutParams layoutParams = bottomSpace.getLayoutParams();
            // Navigator height plus ShareConfig.iconPadding.
            layoutParams.height = NavigateManager.getInstance().getNavigatorHeight() + ShareConfig.iconPadding;
            bottomSpace.setLayoutParams(layoutParams);
        }
    }

    protected void setTitle(Item item) {
        if (item != null) {
            // An empty or null title shows two spaces rather than empty text. A null item leaves
            // the previous title in place.
            if (TextUtils.isEmpty(item.getTitle())) {
                title.setText("  ");
            } else {
                title.setText(item.getTitle());
            }
        }
    }

    private void setLike(Item item) {
        // The Lottie file depends on whether ItemUtils reports the item as liked. The file is then
        // handed to VideoLikeHelper under the same key used for the floating icon.
        if (ItemUtils.isLiked(item))
            likeIcon.setAnimation("lottie/dianzan_kandian_white.json");
        else
            likeIcon.setAnimation("lottie/dianzanjinzhi.json");
        VideoLikeHelper.getInstance().forKey("key_dianzan_shipin")
                .playAnimation(item, likeIcon);
        // The floating icon is created once per view, added as a hidden child, and reused for
        // every later item and double tap.
        if (floatingLikeIcon == null) {
            floatingLikeIcon = new LottieAnimationView(context);
            floatingLikeIcon.setAnimation("lottie/dianzan_kandian_white.json");
            floatingLikeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            floatingLikeIcon.setVisibility(View.GONE);
            this.addView(floatingLikeIcon);
        }
        VideoLikeHelper.getInstance().forKey("key_dianzan_shipin")
                .playAnimation(this.item, floatingLikeIcon);
        if (item != null) {
            // Here the liked state comes from InterestReportPrefs rather than ItemUtils, and
            // through setLikeCount it decides the icon progress.
            setLikeCount(item, InterestReportPrefs.isLikedPrefs(item.getId()),
                    ChannelItemUtils.getLikeNumber(item, channelId, false));
        }
    }

    private void setLikeCount(Item item, boolean isClicked, int likeCount) {
        if (item == null || likeNum == null || likeIcon == null)
            return;
        setLikeAnimation(isClicked);
        // The count is always made visible. Negative and zero counts both show empty text, 10000
        // and above go through StringUtils.formatCount, and anything else is printed as is, so 42
        // shows "42".
        if (likeCount < 0) {
            likeNum.setVisibility(View.VISIBLE);
            likeNum.setText("");
        } else {
            likeNum.setVisibility(View.VISIBLE);
            if (likeCount == 0) {
                likeNum.setText("");
            } else if (likeCount >= 10000) {
                likeNum.setText(StringUtils.formatCount(likeCount));
            } else {
                likeNum.setText("" + likeCount);
            }
        }
    }

    public void setLikeAnimation(boolean isAttence) {
        if (likeIcon != null) {
            // Progress 1 is the last frame and 0 the first. Cancelling first stops a running like
            // animation so it cannot move the icon past the reset.
            if (isAttence) {
                likeIcon.setProgress(1);// 直接设置为点赞状态
            } else {
                likeIcon.cancelAnimation();
                likeIcon.setProgress(0);// 直接设置为未选状态
            }
        }
    }

    public void setCommentNum(Item item) {
        int commentCount = 0;
        if (item != null) {
            // A missing or non-numeric note count, such as "abc", falls back to 0, which shows the
            // placeholder text.
            try {
                if (item.getNotecount() != null) {
                    commentCount = Integer.parseInt(item.getNotecount());
                }
            } catch (Exception e) {
                // ignore
            }
        }
        setCommentNum(commentCount);
    }

    public void setCommentNum(int commentCount) {
        if (commentNum != null) {
            commentNum.setVisibility(View.VISIBLE);
            // Negative counts also land in the placeholder branch.
            if (commentCount >= 10000) {
                commentNum.setText(StringUtils.formatCount(commentCount));
            } else if (commentCount > 0) {
                commentNum.setText("" + commentCount);
            } else {
                commentNum.setText("评论");
            }
        }
    }

    private void setShareNum(Item item) {
        int shareCount = 0;
        if (item != null) {
            // 解析失败时分享数为0
            try {
                if (!TextUtils.isEmpty(item.getShare_count())
                        && !TextUtils.equals(item.getShare_count(), "0")) {
                    shareCount = Integer.parseInt(item.getShare_count());
                }
            } catch (Exception e) {
                // ignore
            }
        }
        setShareNum(shareCount);
    }

    private void setShareNum(int count) {
        // discover's not show share count
    }

    public void updateShareNum(int shareCount) {
        setShareNum(shareCount);
    }

    protected void setSubInfo(Item item) {
        if (mediaView == null || item == null) {
            return;
        }
        // The media view is shown only when the card has both a channel name and a channel id.
        // Otherwise it is hidden, which also makes updateTagAlignment and updateShareTips skip it.
        if (item.getCard() == null
                || TextUtils.isEmpty(item.getCard().getChlname())
                || TextUtils.isEmpty(item.getCard().getChlid())) {
            mediaView.setVisibility(View.GONE);
            return;
        }
        mediaView.setVisibility(View.VISIBLE);
        mediaView.setData(item, channelId);
    }

    protected void setTag(Item item) {
        if (item == null) {
            return;
        }
        List<KkTag> list = item.getCtag_list();
        // Only the first tag in the list is shown, and onTagClick opens that same tag.
        if (!CollectionUtils.isEmpty(list)) {
            tagLayout.setVisibility(View.VISIBLE);
            KkTag tag = list.get(0);
            tagName.setText(tag.getName());
            updateTagAlignment(true);
        } else {
            updateTagAlignment(false);
            tagLayout.setVisibility(View.GONE);
        }
    }

    private void updateTagAlignment(boolean showTag) {
        // 媒体信息放在标签或标题上方
        if (mediaView != null && mediaView.getVisibility() == VISIBLE) {
            // Each call replaces the ABOVE rule with the new anchor, so switching between tagged
            // and untagged items moves the media view.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
            if (layoutParams != null) {
                if (showTag) {
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.tag_ll);
                } else {
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.discover_video_title);
                }
            }
        }
    }

    public void updateShareTips(boolean isShow) {
        if (shareTips != null) {
            if (isShow) {
                // Tips are shown only while the media view is visible. The text depends on whether
                // RssMediaManager has the card's real media id subscribed. With no item or card,
                // the tips become visible with whatever text they held before.
                if (mediaView == null || mediaView.getVisibility() == GONE || mediaView.getVisibility() == INVISIBLE) {
                    return;
                }
                shareTips.setVisibility(View.VISIBLE);
                if (item != null && item.card != null) {
                    if (RssMediaManager.getInstance().isSubscribed(item.card.getRealMediaId())) {
                        shareTips.setText("感谢分享，邀请好友\n为我打榜吧～");
                    } else {
                        shareTips.setText("感谢分享，喜欢我就\n来关注我吧～");
                    }
                }
            } else {
                shareTips.setVisibility(View.GONE);
            }
        }
    }

    public void setMediaData(final Item item, String channelId) {
        if (mediaView != null) {
            mediaView.refreshIfSameItem(item, channelId);
        }
    }

    public void pauseMedia() {
        if (mediaView != null) {
            mediaView.refreshSubscribeState();
        }
    }

    private void initGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(context, new GestureListener());
        }
    }

    public void resetLikeAnimation() {
        // Stops and hides the floating heart and hides the play overlay, leaving likeIcon as it
        // is.
        if (floatingLikeIcon != null) {
            floatingLikeIcon.cancelAnimation();
            floatingLikeIcon.setVisibility(GONE);
        }
        setPlayViewsVisible(false);
    }

    public void onPlayStarted(long id) {
        setPlayViewsVisible(true);
    }

    public void onPlayTick(long pos, long duration) {

    }

    public void setPlayViewsVisible(boolean isVisible) {
        if (isVisible) {
            if (null != playBg)
                playBg.setVisibility(View.VISIBLE);
            if (null != playView)
                playView.setVisibility(View.VISIBLE);
        } else {
            if (null != playBg)
                playBg.setVisibility(View.GONE);
            if (null != playView)
                playView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that DisplayUtils treats as too quick a repeat are dropped before any action is
        // taken.
        if (DisplayUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // 点赞
            case R.id.discover_video_like_iv:
            case R.id.discover_video_like_num:
                onLikeClick(false);
                break;
            // 评论
            case R.id.discover_video_comment_iv:
            case R.id.discover_video_comment_num:
                onCommentClick();
                break;
            // 分享(qq wx)
            case R.id.discover_video_share_exposed_iv:
                // Sends 6 or 7 as set by setShareExposedIcon. The ItemActionReporter report goes
                // out even when no listener is set.
                if (actionListener != null) {
                    actionListener.onViewActionClick(shareExposedIconCode);
                }
                ItemActionReporter.reportVideoComplete(item, channelId);
                break;
            case R.id.discover_video_share_iv:
                if (actionListener != null) {
                    // The plain share icon always sends 0.
                    actionListener.onViewActionClick(0);
                }
                break;
            case R.id.discover_video_play_bg:
            case R.id.discover_video_video_play:
                // Both play views act like a single tap on the overlay and send action 2.
                onSingleTap(null);
                break;
            case R.id.tag_ll:
                // Opens the tag page first, then sends action 5.
                onTagClick();
                if (null != actionListener) {
                    actionListener.onViewActionClick(5);
                }
                break;
            case R.id.discover_video_next_ll:
                // The next-video element report is sent only when a listener exists, just before
                // action 10.
                if (actionListener != null) {
                    ElementAreaReport.create()
                            .setArea(BossCommonParams.getArea())
                            .setAction(BossCommentParams.buildParams("next_video", item != null ? item.getId() : ""))
                            .send();

                    actionListener.onViewActionClick(10);
                }
                break;
            default:
                break;
        }
    }

    protected void onCommentClick() {
        if (null != actionListener)
            actionListener.onViewActionClick(1);
    }

    private void onLikeClick(boolean isDoubleTap) {
        // The read report goes out on every like click. A double tap sends 8, and a tap on the
        // like views sends 3.
        ItemActionReporter.reportRead(item, channelId);
        if (null != actionListener) {
            if (isDoubleTap) {
                actionListener.onViewActionClick(8);
            } else {
                actionListener.onViewActionClick(3);
            }
        }
    }

    private void onTagClick() {
        // Opens the aggregation page for the first tag, with a referrer built from the channel and
        // the "boom_card" element.
        if (item == null || CollectionUtils.isEmpty(item.getCtag_list())) {
            return;
        }
        PropertiesSafeWrapper referrer = ReferrerInfo.builder()
                .withChannel(channelId)
                .withElement("boom_card")
                .build()
                .toProperties();

        AggreHelper
                .create(getContext(), item.getCtag_list().get(0), referrer)
                .open();
    }

    public void onVideoPlayStateChanged(boolean isPause, boolean isAutoPause, boolean isListPage) {
        if (item != null) {
            // In this method isPause false records a like and true removes it: reportLike saves
            // the matching interest, and setLikeCount sets the icon progress from !isPause.
            // isAutoPause only suppresses the icon animation and chooses which of the two reports
            // is sent, with the area set to "list_article" or "article" by isListPage.
            if (likeIcon != null && !isPause && !isAutoPause) {
                likeIcon.playAnimation();
            }
            if (!isAutoPause) {
                ChannelItemUtils.reportGoodBoss(item, false, !isPause, isListPage ? "list_article" : "article");
            } else {
                ElementAreaReport.create()
                        .setArea(isListPage ? "list_article" : "article")
                        .setAction(BossCommonParams.getActionParams())
                        .setElement(ElementInfoBuilder.buildElementInfo(item))
                        .send();
            }
            reportLike(isPause);
            setLikeCount(item, !isPause, ChannelItemUtils.getLikeNumber(item, channelId, false));
            if (!isPause) {
                //点赞使用独立上报
                VideoReporter.reportAgreeClick(context, VideoItemHelper.getVideoId(item),
                        VideoItemHelper.getVideoUrl(item), channelId);
            }
            // Other screens receive the new like count through a RefreshNumEvent that carries an
            // Intent whose extras hold the count and the item id.
            Intent likeNumIntent = new Intent();
            likeNumIntent.setAction("refresh.like.number.action");
            likeNumIntent.putExtra("refresh_mark_number", ChannelItemUtils.getLikeNumber(item, channelId,
                    false));
            likeNumIntent.putExtra("refresh_mark_item_id", item.getId());
            EventBus.getInstance().post(new RefreshNumEvent("refresh.like.number.action", likeNumIntent));
        }
    }

    /**
     * 上报点赞
     */
    private void reportLike(boolean isPause) {
        // The local interest flag is saved before the request is sent. Later reads, such as the
        // double-tap check in showLikeAnimationAt, therefore see the new state without waiting for
        // the network.
        if (item != null && !TextUtils.isEmpty(item.getId())) {
            if (isPause) {
                InterestReportPrefs.saveInterest(item.getId(), false);
            } else {
                InterestReportPrefs.saveInterest(item.getId(), true);
            }

            // The id is captured because a later setData can replace item before the callback
            // runs, and the error key must name the item that was reported.
            final String reportedId = item.getId();
            TaskExecutor.execute(NewsApiRequests.getInstance()
                    .createReportInterestRequest(channelId, item.getId(), "like", isPause,
                            item.getStick() == 1, null, item.getSeq_no(), item.getAlg_version()), new HttpCallback() {
                @Override
                public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
                    // When an interest report fails, DataPrefs stores "1" under
                    // detail_interest_report_ plus the id. Cancellation and success store nothing.
                    if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.REPORT_INTEREST)) {
                        DataPrefs.putValue("detail_interest_report_" + reportedId, "1");
                    }
                }

                @Override
                public void onHttpRecvCancelled(HttpRequest httpRequest) {

                }

                @Override
                public void onHttpRecvOK(HttpRequest httpRequest, Object o) {
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When shouldInterceptTouch returns true, the event goes to the gesture detector and is
        // consumed. This keeps the rest of the gesture coming here, so taps, double taps and long
        // presses can be recognized.
        if (shouldInterceptTouch(v)) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return false;
    }

    protected boolean shouldInterceptTouch(View v) {
        int id = v.getId();
        return id != R.id.discover_video_top_sapce
                || id != R.id.discover_video_title
                || id != R.id.discover_video_like_iv
                || id != R.id.discover_video_like_num
                || id != R.id.discover_video_comment_iv
                || id != R.id.discover_video_comment_num
                || id != R.id.discover_video_share_iv
                || id != R.id.discover_video_media;
    }


    /**
     * Maps the detector's gestures to overlay actions. A confirmed single tap, which waits out the
     * double-tap timeout, sends action 2. A double tap plays the floating like, and a long press
     * opens the no-interest layer.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            onSingleTap(event);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            showLikeAnimationAt((int) event.getRawX(), (int) event.getRawY());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            showNoInterest();
        }
    }

    private void showNoInterest() {
        if (noInterestLayer != null) {
            // Shows the layer anchored to this overlay, passing -1 together with the current item
            // and channel.
            noInterestLayer.show(BixinVideoItemRightView.this,
                    -1,
                    item, channelId);
        }
    }

    public void onSingleTap(MotionEvent e) {
        if (null != actionListener) {
            actionListener.onViewActionClick(2);
        }
    }

    public void showLikeAnimationAt(int x, int y) {
        // A like action is sent only when InterestReportPrefs does not already hold a like for the
        // item. Double-tapping a liked video therefore replays the heart without removing the
        // like.
        if (likeIcon != null && !InterestReportPrefs.isLikedPrefs(item.getId())) {
            onLikeClick(true);
        }

        floatingLikeIcon.setVisibility(VISIBLE);
        floatingLikeIcon.cancelAnimation();

        // The heart is a 100dp square, centred horizontally on the tap and placed 300px above it.
        // At 3x density, a tap at x=540, y=1000 gives leftMargin 390 and topMargin 700.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(100),
                DisplayUtils.dp2px(100));
        lp.topMargin = y - 300;
        lp.leftMargin = x - DisplayUtils.dp2px(100) / 2;
        floatingLikeIcon.setLayoutParams(lp);


        if (!floatingLikeListenerAdded) {
        floatingLikeListenerAdded = true;
        // Registered once; it hides the heart whenever a run finishes.
        floatingLikeIcon.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                floatingLikeIcon.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        }

        // Playback starts 100ms later on the UI thread, without looping, after the new layout
        // params have been set.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (floatingLikeIcon != null) {
                    floatingLikeIcon.loop(false);
                    floatingLikeIcon.playAnimation();
                }
            }
        }, 100);
    }

    public void showDiversionView(long duration, long playTime) {
        // Requires API 21 or newer.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Shown once per item. The view must be flagged, still hidden and not yet shown; the
        // duration must be at least 2 after integer division by 1000 (1999 gives 1 and fails); and
        // playTime must be nonzero. It then slides from an offset of ShareConfig.iconSize back to
        // 0 over 200ms while fading in, and an exposure is reported.
        if (diversionView != null && !diversionView.inflated
                && diversionView.flagged
                && diversionView.getVisibility() == GONE
                && duration / 1000 >= 2 && playTime != 0) {
            diversionView.inflated = true;
            diversionView.setVisibility(VISIBLE);
            PropertyValuesHolder pvhX =
                    PropertyValuesHolder.ofFloat("translationX", ShareConfig.iconSize,
                            0);
            PropertyValuesHolder alpha =
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(diversionView, pvhX, alpha).setDuration(200);
            objectAnimator.start();

            WeiShiReport.reportExposure(getContext());
        }
    }

    private void bindDiversionView(Item item) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (diversionView != null) {
            // If the previous item showed the view, an exit animation starts and the flag is
            // cleared, so showDiversionView can run again for the new item.
            if (diversionView.inflated) {
                diversionView.inflated = false;
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", 0,
                        ShareConfig.iconSize);
                PropertyValuesHolder alpha =
                        PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                ObjectAnimator objectAnimator =
                        ObjectAnimator.ofPropertyValuesHolder(diversionView, pvhX, alpha).setDuration(200);
                objectAnimator.start();
            }
            diversionView.setData(item);
            diversionView.setVisibility(GONE);
        }
    }

    public void markHidden() {
        hidden = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses any popup still held when the view leaves the window and drops the reference.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void dismissNoInterest() {
        if (noInterestLayer != null) {
            noInterestLayer.hide();
        }
    }

    public BixinVideoMediaView getMediaView() {
        return mediaView;
    }
}
