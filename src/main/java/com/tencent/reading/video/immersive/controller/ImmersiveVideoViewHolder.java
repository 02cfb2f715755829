/*
 * Base holder for one immersive video page. It builds the player view inside the item layout,
 * registers itself as the controller's listener and callback, and sizes the video for the
 * fragment's content mode. The content mode is read from the fragment each time and is -1 when the
 * presenter or its view is missing; -1 skips resizing. Binding an item resizes the video, then
 * updates the controller's item, mode, lock state and top/bottom background. User actions such as
 * play taps, lock clicks and double taps are forwarded to the presenter and fragment. Subclasses
 * define release.
 */
package com.tencent.reading.video.immersive.controller;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.video.base.VideoControllerViewHolder;
import com.tencent.reading.video.controllerview.normalvideo.controller.ControllerEventListener;
import com.tencent.reading.video.controllerview.readinjoyvideo.controller.ReadinjoyControllerCallback;
import com.tencent.reading.video.controllerview.readinjoyvideo.controller.ReadinjoyVideoControllerView;
import com.tencent.reading.video.immersive.ImmersiveVideoManager;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoFragment;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoPresenter;
import com.tencent.reading.video.immersive.view.ImmersiveItemWrapLayout;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.model.ScreenSize;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.compat.VideoViewCompat;
import com.tencent.thinker.framework.core.video.player.PlayerFactory;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;

public abstract class ImmersiveVideoViewHolder extends VideoControllerViewHolder<VideoViewCompat, ReadinjoyVideoControllerView>
        implements ReadinjoyControllerCallback, ImmersiveItemWrapLayout.WrapLayoutCallBack {

    /**
     * Presenter shared with the adapter. Every call through it is guarded for null, and its view
     * is cast to ImmersiveVideoFragment.
     */
    protected ImmersiveVideoPresenter fragmentCallback;
    protected String channelId;

    public ImmersiveVideoViewHolder(View itemView, ImmersiveVideoPresenter fragmentCallback) {
        super(itemView);
        this.fragmentCallback = fragmentCallback;
        if(this.fragmentCallback != null){
            // The channel id is read once at construction; it stays null when there is no
            // presenter.
            channelId = this.fragmentCallback.getCurrentChannelId();
        }
        if(controllerView != null){
            controllerView.setChannelId(channelId);
        }
    }

    @Override
    public void initVideoView() {
        // The player is built only when the item view is an ImmersiveItemWrapLayout. Otherwise
        // videoView and controllerView stay unset, and later calls skip them through their null
        // checks.
        if(itemView instanceof ImmersiveItemWrapLayout){
            ((ImmersiveItemWrapLayout)itemView).setWrapLayoutCallBack(this);
            videoView = PlayerFactory.createVideoView(itemView.getContext(), null);
            videoView.setId(R.id.item_immersive_video_view);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // resizeVideo changes size only while these FrameLayout params are in place.
            videoView.setLayoutParams(layoutParams);

            controllerView = itemView.findViewById(R.id.readinjoy_controller_view);
            videoView.setControllerView(controllerView, false);

            ((ImmersiveItemWrapLayout)itemView).addView(videoView, 0);
        }
    }

    @Override
    public void initController() {
        if (controllerView != null){
            // The holder hears the controller's clicks and its player callbacks.
            controllerView.getControllerPresenter().setControllerListener(this);
            controllerView.getControllerPresenter().setCallback(this);
        }
    }

    public void bindItem(Item item){
        if(item == null){
            return;
        }
        this.currentItem = item;
        // Without a fragment view, mode stays -1 and the lock state stays false, so
        // updateVideoSize leaves the size untouched.
        int mode = -1;
        boolean lockedScreen = false;
        if(fragmentCallback != null && fragmentCallback.getView() != null){
            mode = getContentMode2();
            lockedScreen = ((ImmersiveVideoFragment)fragmentCallback.getView()).isLockedScreen();
        }
        updateVideoSize(item, mode);
        updateLayout(mode, lockedScreen);
    }

    /**
     * 更新布局
     */
    protected void updateLayout(int contentMode, boolean isSelected) {
        if(controllerView != null){
            controllerView.setItem(currentItem);
            controllerView.setControllerMode(contentMode);
            controllerView.setLockScreenState(isSelected);
        }
        updateTopBottomBg();
    }

    public boolean setContentMode2(int mode) {
        if (controllerView == null) {
            return false;
        }
        // The video is resized only when the controller reports that the mode actually changed.
        boolean isModeChanged = controllerView.setControllerMode(mode);
        if (isModeChanged) {
            updateVideoSize(currentItem, mode);
        }
        return isModeChanged;
    }

    @Override
    public void onOrientationChanged(int mode) {
        // An orientation change always resizes, even if the controller was already in that mode.
        updateVideoSize(this.currentItem, mode);
        if(controllerView != null){
            controllerView.setControllerMode(mode);
        }
        updateTopBottomBg();
    }

    @Override
    public void onSetControllerMode(int mode) {
        super.onSetControllerMode(mode);
        // Keeps the fragment's content mode in step with the controller's mode.
        if(fragmentCallback != null && fragmentCallback.getView() != null){
            ((ImmersiveVideoFragment)fragmentCallback.getView()).setContentMode(mode);
        }
    }

    @Override
    public void setLocked(boolean locked) {

    }

    @Override
    public void showDebugInfo() {

    }

    @Override
    public void onSingleTapConfirmedManually(MotionEvent motionEvent) {
        super.onSingleTapConfirmedManually(motionEvent);
        if(videoView != null){
            videoView.toggleBar();
        }
    }

    @Override
    public void onDestroyCover() {

    }

    @Override
    public void onDoubleTapManually(MotionEvent event) {
        super.onDoubleTapManually(event);
        if(fragmentCallback != null && fragmentCallback.getView() != null){
            ((ImmersiveVideoFragment)fragmentCallback.getView()).showLikeAnimation((int)event.getRawX(), (int)event.getRawY(), ImmersiveUtils.likeIconRes);
        }
    }

    @Override
    public void onControllerShow(boolean show) {

    }

    protected int getContentMode2() {
        int contentMode2 = -1;
        if(fragmentCallback != null && fragmentCallback.getView() != null){
            contentMode2 = ((ImmersiveVideoFragment)fragmentCallback.getView()).getContentMode();
        }
        return contentMode2;
    }

    protected void updateVideoSize(Item currentItem, int mode) {
        if(currentItem == null){
            return;
        }

        if(mode == 1) {
            // Landscape passes height and width swapped, but scale mode 2 makes the view match its
            // parent anyway.
            resizeVideo(ScreenSize.screenHeight, ScreenSize.screenWidth, 2);
        } else if(mode == 0) {
            int width = VideoItemHelper.getVideoDimension(currentItem, true);
            int height = VideoItemHelper.getVideoDimension(currentItem, false);
            boolean isPortraitVideo = VideoItemHelper.isPortraitVideo(currentItem);
            // A size of zero or less from either dimension lookup counts as unknown.
            boolean isValid = width > 0 && height > 0;

            if (isPortraitVideo) {
                // 如果是竖版视频，铺满全屏
                resizeVideo(ScreenSize.screenWidth, ScreenSize.screenHeight, 2);
            } else if (isValid) {
                // 如果是横版视频，按视频实际宽高比例设置
                int videoHeight = (int) ((float) ScreenSize.screenWidth / width * height);
                resizeVideo(ScreenSize.screenWidth, videoHeight, 0);
            } else {
                // 如果拿不到视频实际宽高，默认按16:9比例设置
                int videoHeight = (int) (ScreenSize.screenWidth * 0.5625F);
                resizeVideo(ScreenSize.screenWidth, videoHeight, 0);
            }
        }
    }

    protected void resizeVideo(int width, int height, int scaleMode) {
        if (this.videoView != null
                && this.videoView.getLayoutParams() instanceof FrameLayout.LayoutParams
                && width > 0
                && height > 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.videoView.getLayoutParams();
            // Scale mode 2 ignores the given sizes, but both must still be positive to get past
            // the check above.
            if (scaleMode == 2){
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }else{
                lp.height = height;
                lp.width = width;
            }
            this.videoView.setLayoutParams(lp);
        }
    }

    protected void updateTopBottomBg() {
        // The top and bottom background is on only in mode 0.
        boolean isNormalMode = getContentMode2() == 0;
        if(controllerView != null){
            controllerView.setTopAndBottomBg(isNormalMode);
        }
    }

    @Override
    public void onClickPlay(boolean isHandlePlay) {
        if(fragmentCallback == null || fragmentCallback.getView() == null){
            return;
        }
        // A handle-play click moves to the next video. Otherwise: a playing video pauses, a paused
        // one resumes through the focus change, and one that is neither turns off autoplay and
        // prepares the current play position.
        if(isHandlePlay){
            fragmentCallback.scrollToNext(false);
        }else {
            if (((ImmersiveVideoManager) fragmentCallback.getVideoManager()).getPlayer().isPlaying()) {
                fragmentCallback.pausePlayback(true);
            }else if(((ImmersiveVideoManager) fragmentCallback.getVideoManager()).getPlayer().isPaused()){
                fragmentCallback.handleFocusChange(true);
            }else{
                fragmentCallback.setAutoPlay(false);
                ((ImmersiveVideoFragment)fragmentCallback.getView()).prepareToPlay(fragmentCallback.playPosition);
            }
        }
    }

    @Override
    public void onPlayStateChanged2(boolean isLockScreen) {
        if(fragmentCallback == null || fragmentCallback.getView() == null){
            return;
        }
        ((ImmersiveVideoFragment)fragmentCallback.getView()).onLockScreenClick(isLockScreen);
    }

    @Override
    public void onLiked() {

    }

    /**
     * Called by the adapter when the holder's view detaches from the window.
     */
    public abstract void release();
}
