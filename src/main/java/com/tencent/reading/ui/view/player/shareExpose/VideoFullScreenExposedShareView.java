/*
 * Full-screen share panel pinned to the top-right of a player, offering either QQ or WeChat
 * direct-share buttons plus a more button that opens the full share list. initView picks the
 * button group from ExposedViewManager's share type. Each click reports to ShareBossReporter, then
 * either opens the list with form type 122 or leaves full screen and shares straight to a channel
 * id. While the panel is shown, it pushes the player controller's title margin aside and turns off
 * the controller's lock/more state; hide or a switch to portrait restores both. Showing and hiding
 * are animated through alpha and translationX.
 */
package com.tencent.reading.ui.view.player.shareExpose;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.reading.bixin.video.components.BixinShareHelper;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.player.AbsPlayerController;
import com.tencent.reading.ui.view.player.CVideoViewController;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

public class VideoFullScreenExposedShareView extends AbsVideoShareExposedView implements View.OnClickListener {
    private View exQqShareLayout;
    private View exWxShareLayout;
    private ImageView moreExView;
    private IconFont qqFriendShare;
    private IconFont qzoneShare;
    /**
     * Holds the value returned by the controller's setTitleRightMargin when the panel claims
     * space. It is restored only when positive, so zero means nothing was saved.
     */
    private int savedControllerOffset;
    private IconFont wxFriendShare;
    private ImageView wxCircleShare;

    public VideoFullScreenExposedShareView(Context context) {
        this(context, null);
    }

    public VideoFullScreenExposedShareView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoFullScreenExposedShareView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // This runs after initView, which the base constructor calls, so any offset saved during
        // inflation is reset to 0.
        this.savedControllerOffset = 0;
    }

    @Override // com.tencent.reading.ui.view.player.shareExpose.AbsVideoShareExposedView
    public void initView() {
        setCountDownDuration(5000);
        this.contentView = inflate(getContext(), R.layout.item_video_full_screen_post_view, this);
        this.wxCircleShare = (ImageView) findViewById(R.id.wx_circle_share);
        this.wxFriendShare = (IconFont) findViewById(R.id.wx_friend_share);
        this.qqFriendShare = (IconFont) findViewById(R.id.qq_friend_share);
        this.qzoneShare = (IconFont) findViewById(R.id.qzone_share);
        this.exQqShareLayout = findViewById(R.id.ex_qq_share_layout);
        this.exWxShareLayout = findViewById(R.id.ex_wx_share_layout);
        this.moreExView = (ImageView) findViewById(R.id.more_ex);
        this.wxCircleShare.setOnClickListener(this);
        this.wxFriendShare.setOnClickListener(this);
        this.qqFriendShare.setOnClickListener(this);
        this.qzoneShare.setOnClickListener(this);
        // Share type 16 shows the QQ group and 17 the WeChat group; any other type hides the panel
        // at once. During construction playerView is still null, so the controller calls made from
        // hide and setControllerState do nothing then.
        if (ExposedViewManager.getInstance().getShareType() == 16) {
            this.exQqShareLayout.setVisibility(View.VISIBLE);
            this.exWxShareLayout.setVisibility(View.GONE);
        } else if (ExposedViewManager.getInstance().getShareType() == 17) {
            this.exQqShareLayout.setVisibility(View.GONE);
            this.exWxShareLayout.setVisibility(View.VISIBLE);
        } else {
            hide();
            setControllerState(false);
        }
        this.moreExView.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Clicks are ignored until both an item and a player callback are set. The source passed
        // on is shareFrom.
        if (this.item != null && this.playerCallback != null) {
            String curChannelIDStr = this.shareFrom;
            switch (view.getId()) {
                case R.id.more_ex:
                    ShareBossReporter.reportClick(this.item, "3Dot", true);
                    // Form type 122 makes showShare add the full-screen boss params and a
                    // share-click report before listing the targets.
                    showShare(curChannelIDStr, 122);
                    return;
                case R.id.qq_friend_share:
                    ShareBossReporter.reportClick(this.item, "shareToQQ", true);
                    // Each direct button passes its own channel number, which shareDirect turns
                    // into a string channel id, for example 5 becomes "5".
                    shareDirect(5, curChannelIDStr);
                    return;
                case R.id.qzone_share:
                    ShareBossReporter.reportClick(this.item, "shareToQQzone", true);
                    shareDirect(1, curChannelIDStr);
                    return;
                case R.id.wx_circle_share:
                    ShareBossReporter.reportClick(this.item, "shareToWXcircle", true);
                    shareDirect(4, curChannelIDStr);
                    return;
                case R.id.wx_friend_share:
                    ShareBossReporter.reportClick(this.item, "shareToWXfriend", true);
                    shareDirect(3, curChannelIDStr);
                    return;
                default:
                    return;
            }
        }
    }

    private void shareDirect(int from, String shareFrom) {
        // Full screen is left before the share begins. If the context is null, nothing is shared.
        exitFullScreen(getContext());
        if (getContext() != null) {
            if (this.shareComponent == null) {
                this.shareComponent = new BixinShareHelper(getContext(), this.item, shareFrom);
            }
            this.shareComponent.updateShareParams(this.item, shareFrom);
            String channelId = String.valueOf(from);
            // The event name is derived from the channel number, and a null item sends an empty
            // id.
            this.shareComponent.getShareManager().setBossParams("article", BossCommentParams.buildParams(ShareHelper.getShareEventName(from), this.item != null ? this.item.getId() : ""), "is_fullscreen", "1");
            this.shareComponent.getShareManager().shareDirectWithoutDialog(channelId);
        }
    }

    private void animateSlide(boolean outside) {
        // With outside true, the panel fades from 0 to 1 and moves from its current translationX
        // to 0. With false, it fades from 1 to 0 and moves from 0 to its width, for example from 0
        // to 300 px for a 300 px wide panel. Both run over 300 ms.
        int width = getMeasuredWidth();
        ObjectAnimator aniSlideToOutside = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", outside ? 0.0f : 1.0f, outside ? 1.0f : 0.0f), PropertyValuesHolder.ofFloat("translationX", outside ? getTranslationX() : 0.0f, outside ? 0.0f : width)).setDuration(300L);
        aniSlideToOutside.start();
    }

    private void animateSlideOut() {
        // Untargeted animator: only delays the slide-in by its duration
        final ValueAnimator aniSlideIn = ObjectAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("translationX", 0.0f, getMeasuredWidth())}).setDuration(100L);
        // After the 100 ms wait, animateSlide(true) brings the panel into place, and the listener
        // removes itself once it has run.
        aniSlideIn.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                VideoFullScreenExposedShareView.this.animateSlide(true);
                aniSlideIn.removeAllListeners();
            }
        });
        aniSlideIn.start();
    }

    private void animateSlideIn() {
        // Runs animateSlide(false), which fades the panel out and moves it right by its measured
        // width.
        animateSlide(false);
    }

    private void setControllerState(boolean isShow) {
        CVideoViewController controller;
        if (this.playerView != null) {
            AbsPlayerController innerController = this.playerView.getInnerController();
            // Only a CVideoViewController is adjusted; any other controller, or a null playerView,
            // leaves the player untouched.
            if ((innerController instanceof CVideoViewController) && (controller = (CVideoViewController) innerController) != null) {
                controller.setRegardLockMoreState(isShow);
                if (!isShow) {
                    // Turning the extras off pushes the title in by the panel's measured width
                    // plus 10dp. The value the call returns is kept so that showing the extras
                    // again can put it back.
                    this.savedControllerOffset = controller.setTitleRightMargin(getResources().getDimensionPixelOffset(R.dimen.dp10) + getMeasuredWidth());
                } else if (this.savedControllerOffset > 0) {
                    controller.setTitleRightMargin(this.savedControllerOffset);
                }
            }
        }
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change, including the first layout, reserves title space for the new width and
        // runs the delayed entrance animation.
        setControllerState(false);
        animateSlideOut();
    }

    @Override // com.tencent.reading.ui.view.player.shareExpose.AbsVideoShareExposedView
    public void hide() {
        // The base hide first removes the view and makes it gone. The controller then gets back
        // its state and margin, and the panel fades out.
        super.hide();
        setControllerState(true);
        animateSlideIn();
    }

    @Override // android.view.View
    protected void onConfigurationChanged(Configuration newConfig) {
        // In portrait the panel is hidden and the controller's title margin and
        // lock/more state are restored.
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setVisibility(View.GONE);
            setControllerState(true);
            animateSlideOut();
        }
        super.onConfigurationChanged(newConfig);
    }

    private void exitFullScreen(Context context) {
        ScrollVideoHolderView holderView;
        if (context != null) {
            // When getOrientationMode returns 0, the context is cast to Activity and asked for
            // requested orientation 1. Otherwise the scroll video holder exits full screen, but
            // only when canShareInScroll agrees.
            if (DisplayUtils.getOrientationMode() == 0) {
                ((Activity) context).setRequestedOrientation(1);
            } else if (canShareInScroll(context) && (holderView = getScrollVideoHolder(context)) != null) {
                holderView.exitFullScreen();
            }
        }
    }

    private boolean canShareInScroll(Context context) {
        ScrollVideoHolderView scrollVideoHolder = getScrollVideoHolder(context);
        // True only when a holder exists, the item is non-null and shareable, and the holder has a
        // video on screen.
        return (scrollVideoHolder == null || this.item == null || !VideoItemHelper.isShareableVideo(this.item) || !scrollVideoHolder.hasVideoOnScreen()) ? false : true;
    }

    private ScrollVideoHolderView getScrollVideoHolder(Context context) {
        // The holder can only be reached through a context that implements VideoPlayHost and has a
        // global play manager; anything else yields null.
        if (!(context instanceof VideoPlayHost)) {
            return null;
        }
        VideoPlayHost holderHost = (VideoPlayHost) context;
        GlobalVideoPlayManager manager = holderHost.getGlobalVideoPlayMgr();
        if (manager != null) {
            return manager.getVideoView();
        }
        return null;
    }

    @Override // com.tencent.reading.ui.view.player.shareExpose.AbsVideoShareExposedView
    ViewGroup.LayoutParams getSelfLayoutParams() {
        // The gravity pins the panel to the top-right corner.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.END;
        // playerView must already be set, because it is dereferenced here without a check.
        AbsPlayerController controller = this.playerView.getInnerController();
        int topPadding = 0;
        if (controller != null && (controller instanceof CVideoViewController)) {
            CVideoViewController videoController = (CVideoViewController) controller;
            topPadding = videoController.getTitleContainerHeight();
        }
        // The height matches the controller's title container. If that height is zero, or the
        // controller is not a CVideoViewController, it falls back to 50dp.
        lp.height = topPadding == 0 ? getResources().getDimensionPixelOffset(R.dimen.dp50) : topPadding;
        // The share icons are centred inside that height.
        setGravity(Gravity.CENTER);
        return lp;
    }
}
