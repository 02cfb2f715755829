/*
 * Extends the immersive video holder for ad videos by adding a bottom ad card, an ad detail panel
 * and a download controller. The controller is created on first use from the card's download
 * button and the detail view. Each path that changes the content mode (layout update, mode setter,
 * orientation change) also pushes the mode into the card and the controller. Mode 1 is landscape
 * and hides the download overlays; in mode 0, a tap in the bottom area shows the download status
 * instead of toggling the player bar.
 */
package com.tencent.reading.video.immersive.controller;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.ad.immersive.ImmersiveAdDownloadController;
import com.tencent.reading.video.ad.immersive.view.AdDownloadDetailView;
import com.tencent.reading.video.ad.immersive.view.ReadinjoyBottomAdCard;
import com.tencent.reading.video.immersive.ImmersiveVideoManager;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoFragment;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoPresenter;
import com.tencent.reading.video.immersive.view.ImmersiveVideoFuntionBar;
import com.tencent.readingplus.R;

/**
 * 沉浸式视频广告holder
 */
public class ImmersiveAdViewHolder extends ImmersiveVideoViewHolder
        implements AdDownloadDetailView.DetailListener, ImmersiveVideoFuntionBar.VideoFunctionListener {

    //底部广告卡片
    private ReadinjoyBottomAdCard bottomAdCard;
    //广告下载弹层控制
    private ImmersiveAdDownloadController adController;
    //广告详情弹层
    private AdDownloadDetailView adDetailView;

    public ImmersiveAdViewHolder(View itemView, ImmersiveVideoPresenter fragmentCallback) {
        super(itemView, fragmentCallback);
    }

    @Override
    public void initVideoView() {
        super.initVideoView();
        // These views must be found before getAdController first runs, because the controller
        // captures the card's button and the detail view only once, when it is created.
        bottomAdCard = itemView.findViewById(R.id.readinjoy_video_controller_bottom_ad_card);
        bottomAdCard.setChannelId(channelId);

        adDetailView = itemView.findViewById(R.id.readinjoy_bottomcard_ad_detail);
    }

    @Override
    public void initController() {
        super.initController();

        // Makes this holder the function bar's listener, so share, comment and debug actions from
        // the ad card arrive here.
        if(bottomAdCard != null && bottomAdCard.getImmersiveVideoFuntionBar() != null){
            bottomAdCard.getImmersiveVideoFuntionBar().setVideoFuntionListener(this);
        }

        if(adDetailView != null){
            adDetailView.setAdDownloadDetailViewListener(this);
        }
    }

    @Override
    protected void updateLayout(int contentMode, boolean isSelected) {
        super.updateLayout(contentMode, isSelected);

        // Sets the guide for the current mode before binding the item and channel into the
        // controller.
        getAdController().setGuideShown(contentMode);
        getAdController().bindItemWithChannel(currentItem, channelId);

        if(bottomAdCard != null){
            bottomAdCard.setItem(currentItem);
            bottomAdCard.setControllerMode(contentMode);
        }
    }

    @Override
    public void release() {
        // 重置状态
        setContentMode2(0);
        getAdController().reset();
    }

    @Override
    public boolean setContentMode2(int mode) {
        // The card follows the requested mode even when the base reports no change.
        boolean isModeChanged = super.setContentMode2(mode);
        if(bottomAdCard != null){
            bottomAdCard.setControllerMode(mode);
        }
        return isModeChanged;
    }

    @Override
    public void onOrientationChanged(int mode) {
        super.onOrientationChanged(mode);

        getAdController().setGuideShown(mode);
        if (bottomAdCard != null) {
            bottomAdCard.setControllerMode(mode);
        }

        if (adDetailView != null) {
            // The detail is shown again only when returning to mode 0 while the controller is in
            // its detail state. Mode 1 always hides it, and other modes leave it as it is.
            if (getAdController().isDetailShown() && mode == 0) {
                // 广告详情展示状态下切换横屏后再切换到竖屏时，展示详情
                adDetailView.setShow(true, false);
            } else if (mode == 1) {
                // 设置横屏后，不展示详情
                adDetailView.setShow(false, false);
            }
        }
    }

    @Override
    public void onSingleTapConfirmedManually(MotionEvent motionEvent) {
        // Mode 1 uses the default tap handling. In mode 0, a tap in the bottom area opens the
        // download status. Any other mode, such as -1 when the fragment has no view, ignores the
        // tap.
        int contentMode = getContentMode2();
        if (contentMode == 1) {
            super.onSingleTapConfirmedManually(motionEvent);
        } else if (contentMode == 0) {
            if (getAdController().isTouchInBottomArea(motionEvent)) {
                getAdController().showDownloadStatus(itemView.getContext());
            } else {
                super.onSingleTapConfirmedManually(motionEvent);
            }
        }
    }

    @Override
    public void onDoubleTapManually(MotionEvent event) {
        super.onDoubleTapManually(event);

        // A double tap also triggers the function bar's like action, on top of the base like
        // animation.
        if(bottomAdCard != null && bottomAdCard.getImmersiveVideoFuntionBar() != null){
            bottomAdCard.getImmersiveVideoFuntionBar().performLikeAction(false, true);
        }
    }

    @Override
    public void onPlayProgressChanged(long currentPosition, long totalDuration, boolean showMiniProgress) {
        super.onPlayProgressChanged(currentPosition, totalDuration, showMiniProgress);

        // The card's progress moves only while the player is actually playing. The download
        // controller gets every progress tick.
        if(bottomAdCard != null
                && fragmentCallback != null
                && ((ImmersiveVideoManager) fragmentCallback.getVideoManager()).getPlayer().isPlaying()){
            bottomAdCard.setImmersiveProgress(currentPosition, totalDuration);
        }
        getAdController().onPlayProgress(currentPosition);
    }

    @Override
    public void onShowChanged(boolean isShow) {
        // The controller's display state becomes 2 when the detail is shown and 1 when it is
        // hidden.
        int state = isShow ? 2 : 1;
        this.getAdController().setDisplayState(state);
        if(bottomAdCard != null){
            bottomAdCard.updateAdVisibility(isShow, getAdController().isButtonShown());
        }
    }

    @Override
    public void setLocked(boolean isLocked) {
        super.setLocked(isLocked);
        // 横屏时所有下载相关浮层都不显示
        if(getContentMode2() != 1 && isLocked) {
            if(getAdController().isButtonShown() || getAdController().isInitialState()) {
                if(bottomAdCard != null){
                    // Shows the collapsed card without the detail, for either the button state or
                    // the initial state.
                    bottomAdCard.setVisibility(View.VISIBLE);
                    bottomAdCard.updateAdVisibility(false, getAdController().isButtonShown());
                }
                if (adDetailView != null) {
                    adDetailView.setShow(false, false);
                }
            } else if(getAdController().isDetailShown()) {
                // Restores the detail state, display state 2, before showing the card and the
                // detail together.
                onShowChanged(true);
                if(bottomAdCard != null){
                    bottomAdCard.setVisibility(View.VISIBLE);
                }
                if (adDetailView != null) {
                    adDetailView.setShow(true, false);
                }
            }
        } else {
            if (bottomAdCard != null) {
                // INVISIBLE rather than GONE, so the card keeps its place in the layout.
                bottomAdCard.setVisibility(View.INVISIBLE);
            }
            if (adDetailView != null) {
                adDetailView.setShow(false, false);
            }
        }
    }

    @Override
    public void onDestroyCover() {
        super.onDestroyCover();

        // 重置进度条
        if (bottomAdCard != null) {
            bottomAdCard.resetProgress();
        }
    }

    @Override
    public void showDebugInfo() {
        if(fragmentCallback != null){
            // The debug action on an ad holder reports the item to the presenter as disliked.
            fragmentCallback.onDislike();
        }
    }

    @Override
    public void onShare(int shareType) {
        if(fragmentCallback != null && fragmentCallback.getView() != null){
            ((ImmersiveVideoFragment)fragmentCallback.getView()).getShareController().share(currentItem, 136, true,shareType);
        }
    }

    @Override
    public void onCommentClick(Item item) {
        // Comment taps on ad items only show a toast saying the author has turned comments off.
        TipsToaster.getInstance().showPlainDefault("该作者关闭了评论功能");
    }

    /**
     * 获取广告下载控制器
     */
    private ImmersiveAdDownloadController getAdController() {
        // Created lazily. If this runs before initVideoView, the controller is built with null
        // views and kept for the rest of the holder's life.
        if (adController == null) {
            adController = new ImmersiveAdDownloadController(itemView, bottomAdCard != null ? bottomAdCard.adDownloadButton : null, adDetailView);
        }
        return adController;
    }
}
