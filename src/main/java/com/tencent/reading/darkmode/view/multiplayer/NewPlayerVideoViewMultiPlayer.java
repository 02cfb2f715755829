/*
 * Player view for the multi-player list. It ignores rotation while its DarkVideoContainer parent
 * is idle, and it keeps its controller visible and on top instead of showing the cover's progress,
 * duration and play controls.
 */
package com.tencent.reading.darkmode.view.multiplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.utils.DeviceUtils;

public class NewPlayerVideoViewMultiPlayer extends NewPlayerVideoView {
    public NewPlayerVideoViewMultiPlayer(Context context) {
        super(context);
    }

    public NewPlayerVideoViewMultiPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewPlayerVideoViewMultiPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        /**
         * 父容器处于空闲状态时，直接忽略屏幕旋转
         */
        if (getParent() instanceof DarkVideoContainer && ((DarkVideoContainer) getParent()).getViewStatus() == 0) {
            return;
        }
        mOrientation = newConfig;
        // On stretched screens, every orientation change returns to small screen and never enters
        // full screen.
        if (DeviceUtils.isStretchedScreen(mContext)) {
            ///拉丝屏适配
            switchToSmallScreen();
            return;
        }
        ///全屏 -> 竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Switches only when not already small, so repeated portrait events do nothing.
            if (!mIsSmallScreen) {
                switchToSmallScreen();
            }
            ///竖屏 -> 全屏
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape sets play mode 1 and the full-screen view state. Orientations other than
            // portrait and landscape only update mOrientation.
            mPlayMode = 1;
            setViewState(NewPlayerVideoView.VIEW_STATE_FULL_SCREEN, false);
        }
    }
    @Override
    public void updateControlViews() {
        // A registered interceptor that is enabled and returns true takes over the whole update.
        if (mInterceptEnabled && mStateInterceptor!=null && mStateInterceptor.intercept(mCoverView, mControllerView)) {
            return;
        }
        // The cover's progress bar, duration and play button are hidden for every play mode; only
        // the cover state follows mPlayMode.
        if (mCoverView != null) {
            mCoverView.setProgressBarState(false);
            mCoverView.setDurationState(false);
            mCoverView.setPlayButtonState(false, mPlayMode);
            mCoverView.setCoverState(mPlayMode);
        }
        if (mControllerView != null) {
            mControllerView.setControllerMode(mPlayMode);
            mControllerView.setVisibility(View.VISIBLE);
            mControllerView.bringToFront();

        }
    }
}
