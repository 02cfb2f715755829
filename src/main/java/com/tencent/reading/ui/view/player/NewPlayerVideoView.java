package com.tencent.reading.ui.view.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.thinker.framework.core.video.player.ui.controller.BaseVideoControllerView;

/**
 * The app's video player view: the cover and the controller over the video, inside its cell, full
 * screen or in a floating window.
 */
public class NewPlayerVideoView extends FrameLayout {

    /** View states: inside its cell, full screen, floating window. */
    public static final int VIEW_STATE_INNER = 0;
    public static final int VIEW_STATE_FULL_SCREEN = 1;
    public static final int VIEW_STATE_FLOAT = 2;

    /**
     * May take over the cover and controller when the play mode changes; true when it did.
     */
    public interface StateInterceptor {
        boolean intercept(CoverView coverView, BaseVideoControllerView<?> controllerView);
    }

    protected Context mContext;
    protected CoverView mCoverView;
    protected BaseVideoControllerView<?> mControllerView;
    protected Configuration mOrientation;
    protected boolean mIsSmallScreen = true;
    protected int mPlayMode = VIEW_STATE_INNER;
    protected boolean mInterceptEnabled;
    protected StateInterceptor mStateInterceptor;
    private int mViewState = VIEW_STATE_INNER;

    public NewPlayerVideoView(Context context) {
        super(context);
        this.mContext = context;
    }

    public NewPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public NewPlayerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public int getViewState() {
        return mViewState;
    }

    /**
     * Moves the player to the given view state and lays the cover and controller out for it.
     */
    public void setViewState(int viewState, boolean animate) {
        mViewState = viewState;
        mPlayMode = viewState;
        mIsSmallScreen = viewState != VIEW_STATE_FULL_SCREEN;
        updateControlViews();
    }

    /**
     * Back to the cell from full screen, turning the activity back to portrait.
     */
    public void switchToSmallScreen() {
        setViewState(VIEW_STATE_INNER, false);
        if (mContext instanceof Activity
                && ((Activity) mContext).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Back leaves full screen first; true when the press was used for that.
     */
    public boolean handleBackPressed() {
        if (mViewState == VIEW_STATE_FULL_SCREEN) {
            switchToSmallScreen();
            return true;
        }
        return false;
    }

    /**
     * The host activity's back key goes here first; same as handleBackPressed.
     */
    public boolean consumeBackPress() {
        return handleBackPressed();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mOrientation = newConfig;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setViewState(VIEW_STATE_FULL_SCREEN, false);
        } else if (!mIsSmallScreen) {
            setViewState(VIEW_STATE_INNER, false);
        }
    }

    /**
     * The cover and controller for the current play mode: inside the cell the cover shows its
     * progress, duration and play button, elsewhere the controller takes over.
     */
    public void updateControlViews() {
        if (mInterceptEnabled && mStateInterceptor != null && mStateInterceptor.intercept(mCoverView, mControllerView)) {
            return;
        }
        boolean inner = mPlayMode == VIEW_STATE_INNER;
        if (mCoverView != null) {
            mCoverView.setProgressBarState(inner);
            mCoverView.setDurationState(inner);
            mCoverView.setPlayButtonState(inner, mPlayMode);
            mCoverView.setCoverState(mPlayMode);
        }
        if (mControllerView != null) {
            mControllerView.setControllerMode(mPlayMode);
            mControllerView.setVisibility(inner ? View.GONE : View.VISIBLE);
        }
    }
}
