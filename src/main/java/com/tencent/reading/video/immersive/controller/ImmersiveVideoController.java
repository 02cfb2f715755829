/*
 * Runs the overlay of one immersive video page on top of the base view holder. It finds the bottom
 * card, danmu view and film/TV button, and it adds a floating ad layer when video ads are on. It
 * then forwards player progress, play state, orientation and content-mode changes to these views.
 * Each progress tick updates the bottom card's progress while the player is playing, may preload
 * related videos, may show the next-video tip near the end, and drives the danmu presenter.
 * updateLayout clears nextTipShown and rebinds danmu to currentItem, so every layout update starts
 * a fresh tip cycle.
 */
package com.tencent.reading.video.immersive.controller;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.video.ad.sdk.VideoAdHelper;
import com.tencent.reading.video.ad.sdk.VideoFloatAdLayout;
import com.tencent.reading.video.immersive.danmu.ImmersiveDanmakuPresenter;
import com.tencent.reading.video.immersive.danmu.settings.DanmuSettings;
import com.tencent.reading.video.immersive.danmu.view.ImmersiveDanmuView;
import com.tencent.reading.video.immersive.helper.ImmersiveVideoUtils;
import com.tencent.reading.video.immersive.flimtv.event.FilmTvEvent;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoFragment;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoPresenter;
import com.tencent.reading.video.immersive.view.ImmersiveVideoFuntionBar;
import com.tencent.reading.video.immersive.view.NextVideoTipView;
import com.tencent.reading.video.immersive.view.ReadinjoyBottomCard;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.vas.adsdk.gamedispatch.GameDownloadScenes;

/**
 * 沉浸式Controller
 */

public class ImmersiveVideoController extends ImmersiveVideoViewHolder
        implements ImmersiveVideoFuntionBar.VideoFunctionListener, NextVideoTipView.NextVideoTipListener{

    /**
     * Assigned in initVideoView; every use is null-checked because the layout may not contain the
     * card.
     */
    private ReadinjoyBottomCard bottomCard;
    private LinearLayout bottomCardContainer;

    private NextVideoTipView nextVideoTipView;

    // 连播提示，每次UI更新后隐藏

    private boolean nextTipShown; // 当前这个视频的连播提示是否已显示

    /**
     * Passed to the bottom card on each layout update; it stays null until setCatItem is called.
     */
    private RssCatListItem catItem;

    protected ImmersiveDanmuView danmuView;

    private ImmersiveDanmakuPresenter danmuController;

    /**
     * The item the current danmu presenter was built for, compared by reference in initDanmu.
     */
    private Item danmuItem;

    private VideoFloatAdLayout floatAdLayout;

    private Button showFilmTvButton;

    /**
     * Only gates updateFilmTvButton; setFilmTvEnabled shows or hides the button directly.
     */
    private boolean filmTvEnabled;

    public ImmersiveVideoController(View view, ImmersiveVideoPresenter callback) {
        super(view, callback);
        // bottomCard is only non-null here if it was assigned during the super call; otherwise the
        // channel id is not passed on.
        if (bottomCard != null) {
            bottomCard.setChannelId(this.channelId);
        }
    }

    @Override
    public void initVideoView() {
        super.initVideoView();
        danmuView = itemView.findViewById(R.id.readinjoy_video_controller_danmu);

        bottomCardContainer = itemView.findViewById(R.id.bottom_card_container);
        bottomCard = itemView.findViewById(R.id.readinjoy_video_controller_bottom_card);
        showFilmTvButton = itemView.findViewById(R.id.show_film_tv_btn);
        // The null check keeps a repeated initVideoView from attaching a second ad layer, and
        // attaching needs itemView to be a ViewGroup.
        if (floatAdLayout == null &&
                VideoAdHelper.isNormalVideoAdOpen() && itemView instanceof ViewGroup) {
            // 广告悬浮层
            floatAdLayout = new VideoFloatAdLayout(itemView.getContext());
            floatAdLayout.attachToParent((ViewGroup) itemView);
        }
    }

    @Override
    public void initController() {
        super.initController();
        if (bottomCard != null && bottomCard.getImmersiveVideoFuntionBar() != null) {
            bottomCard.getImmersiveVideoFuntionBar().setVideoFuntionListener(this);
        }
        if (showFilmTvButton != null) {
            // The click only posts a FilmTvEvent on the shared event bus; the receiver decides
            // what happens.
            showFilmTvButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    FilmTvEvent filmTvEvent = new FilmTvEvent();
                    EventBus.getInstance().post(filmTvEvent);
                }
            });
        }
    }

    @Override
    protected void updateLayout(int oldMode, boolean byTap) {
        super.updateLayout(oldMode, byTap);
        // The card gets catItem, currentItem and the previous mode after the base layout is done.
        if (bottomCard != null) {
            bottomCard.setChannelItem(catItem);
            bottomCard.setItem(currentItem);
            bottomCard.setControllerMode(oldMode);
        }
        // Hiding the tip and clearing the flag lets the next-video tip appear again for the newly
        // bound item.
        hideNextTip();
        nextTipShown = false;
        initDanmu();
    }

    public void setCatItem(RssCatListItem catItem) {
        this.catItem = catItem;
    }

    @Override
    public void release() {
        // Going back through setContentMode2 also hides the tip and resets the bottom card's mode.
        if (getContentMode2() == 1) {
            // 还原显示模式
            setContentMode2(0);
        }
        if (floatAdLayout != null) {
            floatAdLayout.reset();
        }
    }

    @Override
    public boolean setContentMode2(int contentMode) {
        // The tip is hidden only when the base class reports a real change, but the bottom card is
        // updated on every call.
        boolean changed = super.setContentMode2(contentMode);
        if (changed) {
            hideNextTip();
        }
        if (bottomCard != null) {
            bottomCard.setControllerMode(contentMode);
        }
        return changed;
    }

    @Override
    public void onOrientationChanged(int newOrientationHint) {
        super.onOrientationChanged(newOrientationHint);
        if (bottomCard != null) {
            // The bottom card gets the orientation hint through the same setter that content modes
            // use.
            bottomCard.setControllerMode(newOrientationHint);
        }
        // Hint 0 treats the film/TV button as locked, so it is visible if enabled and not in mode
        // 1. Hint 1 treats it as unlocked, so it is invisible. Any other hint leaves the button as
        // it is.
        if (newOrientationHint == 0) {
            updateFilmTvButton(true);
        } else if (newOrientationHint == 1) {
            updateFilmTvButton(false);
        }
        if (newOrientationHint == 0) {
            hideNextTip();
        }
        if (danmuController != null) {
            danmuController.onDanmuScaleChanged(newOrientationHint);
        }
    }

    @Override
    public void onDoubleTapManually(MotionEvent e) {
        super.onDoubleTapManually(e);
        if (bottomCard != null && bottomCard.getImmersiveVideoFuntionBar() != null) {
            // 双击点赞
            bottomCard.getImmersiveVideoFuntionBar().performLikeAction(false, true);
        }
    }

    /**
     * 播放的当前进度
     */
    @Override
    public void onPlayProgressChanged(long curt, long total, boolean isTimer) {
        super.onPlayProgressChanged(curt, total, isTimer);
        // Progress is pushed to the card only while the player reports playing. This call chain
        // assumes the video manager and player are non-null.
        if (bottomCard != null && fragmentCallback != null
                && fragmentCallback.getVideoManager().getPlayer().isPlaying()) {
            bottomCard.setImmersiveProgress(curt, total);
        }
        // 猜你喜欢的预加载
        maybeLoadMore(false, curt, total);
        // 连续播放
        maybeShowNextTip(curt, total);
        if (danmuController != null) {
            danmuController.onPlayProgress(curt, isTimer);
        }
    }

    /**
     * The danmu view gets the same width, height and content mode as the video, so the danmaku
     * cover the rendered video area.
     */
    @Override
    protected void resizeVideo(int screenWidth, int videoHeight, int contentMode) {
        super.resizeVideo(screenWidth, videoHeight, contentMode);
        if (danmuView != null) {
            danmuView.setSize(screenWidth, videoHeight, contentMode);
        }
    }

    @Override
    public void onPlayStateChanged(int playerEvent) {
        super.onPlayStateChanged(playerEvent);
        if (danmuController != null) {
            danmuController.onPlayerEvent(playerEvent);
        }


        if (floatAdLayout != null) {
            // Event 5 triggers an ad load for the current item; every event, including 5, is then
            // passed to setMode.
            if (playerEvent == 5) {
                floatAdLayout.loadAd(GameDownloadScenes.TYPE_VIDEO_IMMERSION, currentItem);
            }
            floatAdLayout.setMode(playerEvent);
        }

    }

    private void initDanmu() {
        // The presenter is built for the current item when it has danmu, and rebuilt when the
        // item changes. Items without danmu get no presenter. A replaced presenter is released
        // (player event 10), so it clears the view and its subscriptions end.
        boolean hasDanmu = DanmuSettings.hasDanmu(currentItem) && danmuView != null;
        // Because the check uses != on the item reference, a different Item object always causes a
        // rebuild, even when it holds the same video.
        if (danmuController != null && (!hasDanmu || danmuItem != currentItem)) {
            danmuController.onPlayerEvent(10);
            danmuController = null;
            danmuItem = null;
        }
        if (hasDanmu && danmuController == null) {
            danmuController = new ImmersiveDanmakuPresenter(danmuView.getDanmakuView(),
                    currentItem, channelId);
            danmuItem = currentItem;
        }
    }

    /**
     * Inflates the tip lazily on first use, and the listener is set only in the run that fills the
     * field.
     */
    public void initNextTipView() {
        if (nextVideoTipView == null) {
            ViewStub viewStub = itemView.findViewById(R.id.readinjoy_video_next_tip);
            if (viewStub != null) {
                nextVideoTipView = (NextVideoTipView) viewStub.inflate();
            } else {
                // ViewStub 已被 inflate 时直接取视图
                nextVideoTipView = itemView.findViewById(R.id.readinjoy_video_next_tip);
            }
            nextVideoTipView.setNextVideoTipViewListener(this);
        }
    }

    public void hideNextTip() {
        if (nextVideoTipView != null) {
            nextVideoTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every progress tick. The checks run in order: already shown, time remaining,
     * adapter, content mode, then next item and remote flag.
     */
    public void maybeShowNextTip(long curt, long total) {
        initNextTipView();
        if (nextTipShown) {
            return;
        }
        // The tip is allowed only in the last 3000 ms. For example, total 60000 and curt 57500
        // leave 2500 and pass; curt 56000 leaves 4000 and hides the tip.
        if (total <= 0 || curt >= total || total - curt > 3000) {
            // 距结束超过 3 秒或进度无效时不显示
            hideNextTip();
            return;
        }
        if (fragmentCallback == null || fragmentCallback.getAdapter() == null) {
            hideNextTip();
            return;
        }
        // The tip only appears in content mode 1. If it is already visible, the method returns
        // without looking up the next item again.
        if (getContentMode2() != 1) {
            hideNextTip();
            return;
        } else {
            // 已显示
            if (nextVideoTipView.isTipVisible()) {
                return;
            }
        }
        // Searches the adapter data for the next playable item, starting from the current play
        // position.
        Item item = ImmersiveVideoUtils.findNextPlayableItem(fragmentCallback.getAdapter().getData(),
                fragmentCallback.playPosition);
        RemoteConfigV2 v2 = RemoteConfigHelper.getInstance().getRemoteConfig();

        // The remote config must exist and have its full-screen next-tip flag set to 1.
        if (item == null || v2 == null || v2.getIsFullScreenShowNextTips() != 1) {
            hideNextTip();
            return;
        }
        nextVideoTipView.setData(item);
        nextVideoTipView.setVisibility(View.VISIBLE);
        nextTipShown = true;
    }

    /**
     * If playEnd is true, related videos are requested at once with the flag set; onLiked uses
     * this with zero progress. Otherwise a request needs three things: the like-more section
     * visible, the progress inside the window computed from curt, total and the item's duration,
     * and the remote flag set to 1.
     */
    public void maybeLoadMore(boolean playEnd, long curt, long total) {
        if (fragmentCallback == null) {
            return;
        }

        if (playEnd) {
            fragmentCallback.loadRelatedVideos(fragmentCallback.playPosition, true,
                    "immerse", currentItem);
        } else {
            // This branch runs on every progress tick, so only the window check limits how often
            // requests are sent.
            if (ImmersiveVideoUtils.isLikeMoreVisible(currentItem)
                    && RealTimeVideoData.isWithinWindow(curt,
                    total, VideoItemHelper.getVideoDuration(currentItem))) {
                RemoteConfigV2 remoteConfigV2 = RemoteConfigHelper.getInstance().getRemoteConfig();
                if (remoteConfigV2 != null) {
                    if (remoteConfigV2.getIsGetMoreInFullScreen() == 1) {
                        fragmentCallback.loadRelatedVideos(fragmentCallback.playPosition, false,
                                "immerse", currentItem);
                    }
                }
            }
        }


    }



    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
        if (bottomCard != null) {
            // The card is visible only when the controller is locked and not in mode 1.
            // updateFilmTvButton applies the same rule to the button.
            if (getContentMode2() == 1) {
                bottomCard.setVisibility(View.INVISIBLE);
            } else {
                if (locked) {
                    bottomCard.setVisibility(View.VISIBLE);
                } else {
                    bottomCard.setVisibility(View.INVISIBLE);
                }
            }
        }
        updateFilmTvButton(locked);
    }

    public void updateFilmTvButton(boolean locked) {
        if (showFilmTvButton != null) {
            // When film/TV is disabled, nothing changes here, so the GONE state set by
            // setFilmTvEnabled(false) remains.
            if (filmTvEnabled) {
                if (getContentMode2() == 1) {
                    showFilmTvButton.setVisibility(View.INVISIBLE);
                } else {
                    if (locked) {
                        showFilmTvButton.setVisibility(View.VISIBLE);
                    } else {
                        showFilmTvButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyCover() {
        super.onDestroyCover();
        if (bottomCard != null) {
            bottomCard.resetProgress();
        }
    }

    @Override
    public void onShare(int activityId) {
        // The cast assumes the presenter's view is an ImmersiveVideoFragment.
        if (fragmentCallback != null && fragmentCallback.getView() != null) {
            ((ImmersiveVideoFragment) fragmentCallback.getView()).getShareController()
                    .share(currentItem, 134, true, activityId);
        }
    }

    @Override
    public void onLiked() {
        super.onLiked();
        maybeLoadMore(true, 0, 0);
    }

    @Override
    public void onCommentClick(Item item) {
        // The last argument is true only when the clicked item's play ratio is above 1e-5 and the
        // current item has not finished playing.
        if (fragmentCallback != null && fragmentCallback.getView() != null) {
            ((ImmersiveVideoFragment) fragmentCallback.getView())
                    .showComment(item, videoView, ImmersiveVideoUtils.getRenderViewHeight(videoView),
                            VideoItemHelper.getPlayRatio(item) > 1e-05F
                    && !VideoItemHelper.isPlayCompleted(currentItem));
        }
    }

    public void setFilmTvEnabled(boolean filmTvEnabled) {
        this.filmTvEnabled = filmTvEnabled;
        if (showFilmTvButton != null) {
            // This ignores lock state and content mode until the next updateFilmTvButton call.
            showFilmTvButton.setVisibility(filmTvEnabled ? View.VISIBLE : View.GONE);
        }
    }
}
