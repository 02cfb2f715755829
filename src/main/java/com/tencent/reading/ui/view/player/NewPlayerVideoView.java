package com.tencent.reading.ui.view.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.VideoFormatSize;
import com.tencent.thinker.libs.video.player.renderview.RenderViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's video player view: the render view, the cover and the controller over the video,
 * inside its cell, full screen or in a floating window. The play manager drives it through the
 * show/hide calls; the hosts move it between the view states.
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
        boolean intercept(CoverView coverView, AbsPlayerController controllerView);
    }

    /** Told when the view state (0 in the cell, 1 full screen, 2 floating) changes. */
    public interface ViewListener {
        void onStatusChanged(int status);
    }

    /** Told when the view moves to another view state. */
    public interface ViewStateChangeListener {
        void changeState(int state, boolean needResume);
    }

    /** Told when the user taps the cover's play button. */
    public interface OnPlayClickListener {
        void onPlayClick();
    }

    protected Context mContext;
    protected CoverView mCoverView;
    protected AbsPlayerController mControllerView;
    protected Configuration mOrientation;
    protected boolean mIsSmallScreen = true;
    protected int mPlayMode = VIEW_STATE_INNER;
    protected boolean mInterceptEnabled;
    protected StateInterceptor mStateInterceptor;
    private int mViewState = VIEW_STATE_INNER;
    private int mViewSubState;

    private RenderViewGroup<?> mRenderView;
    private VideoPlayManager mPlayerListener;
    private ViewListener mViewListener;
    private ViewStateChangeListener mViewStateChangeListener;
    private OnPlayClickListener mOnPlayClickListener;
    private DialogInterface.OnClickListener mNetworkTipsPosListener;
    private int mControllerType;
    private int mVideoType;
    private boolean mLockScreen;
    private boolean mCanHandleTouchEvent = true;
    private boolean mAllowRightSlideExit = true;
    private boolean mScrollable;
    private boolean mFromDetail;
    private boolean mMainActivityPaused;
    private boolean mVerticalVideo;
    private boolean mLastVerticalVideo;
    private boolean mPlaying;
    private boolean mLoading;
    private boolean mLoadingBarShown;
    private String mTitle = "";
    private String mUrl = "";
    private String mAlgoInfo = "";
    private String mPlayState = "";
    private List<VideoFormatSize> mFormatSizes;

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

    // 组成部分

    /**
     * The render view at the bottom, the cover over it and the controller on top.
     */
    public void initLayout() {
        if (mRenderView == null) {
            mRenderView = new RenderViewGroup<Object>(mContext);
            addView(mRenderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mCoverView != null && mCoverView.getParent() == null) {
            addView(mCoverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mControllerView != null && mControllerView.getParent() == null) {
            addView(mControllerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateControlViews();
    }

    public RenderViewGroup getCurrentVideoView() {
        return mRenderView;
    }

    public CoverView getCover() {
        return mCoverView;
    }

    public void setCover(CoverView coverView) {
        if (mCoverView != null && mCoverView != coverView) {
            removeView(mCoverView);
        }
        mCoverView = coverView;
        if (coverView != null) {
            if (coverView.getParent() instanceof ViewGroup && coverView.getParent() != this) {
                ((ViewGroup) coverView.getParent()).removeView(coverView);
            }
            coverView.setOnPlayClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPlayClickListener != null) {
                        mOnPlayClickListener.onPlayClick();
                    }
                }
            });
            if (mRenderView != null && coverView.getParent() == null) {
                addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public AbsPlayerController getInnerController() {
        return mControllerView;
    }

    public void setController(AbsPlayerController controller) {
        if (mControllerView != null && mControllerView != controller) {
            removeView(mControllerView);
        }
        mControllerView = controller;
        if (controller != null) {
            controller.setControllerType(mControllerType);
            if (mRenderView != null && controller.getParent() == null) {
                addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void setControllerType(int type) {
        mControllerType = type;
        if (mControllerView != null) {
            mControllerView.setControllerType(type);
        }
    }

    public void setPlayerListener(VideoPlayManager playerListener) {
        mPlayerListener = playerListener;
    }

    public void setViewListener(ViewListener listener) {
        mViewListener = listener;
    }

    public void setViewStateChangeListener(ViewStateChangeListener listener) {
        mViewStateChangeListener = listener;
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        mOnPlayClickListener = listener;
    }

    public void setOnControllerVisibleListener(AbsPlayerController.OnControllerVisibleListener listener) {
        if (mControllerView != null) {
            mControllerView.setOnControllerVisibleListener(listener);
        }
    }

    public void setVideoNetworkTipsDialogPosBtnListner(DialogInterface.OnClickListener listener) {
        mNetworkTipsPosListener = listener;
    }

    /**
     * Asks before playing on a mobile network; the positive button goes to the listener set with
     * setVideoNetworkTipsDialogPosBtnListner.
     */
    public void showNetworkTips(String message) {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, mNetworkTipsPosListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // 视图状态

    public int getViewState() {
        return mViewState;
    }

    /**
     * Moves the player to the given view state and lays the cover and controller out for it.
     */
    public void setViewState(int viewState, boolean animate) {
        boolean changed = mViewState != viewState;
        mViewState = viewState;
        mPlayMode = viewState;
        mIsSmallScreen = viewState != VIEW_STATE_FULL_SCREEN;
        updateControlViews();
        if (changed && mViewListener != null) {
            mViewListener.onStatusChanged(viewState);
        }
    }

    /**
     * As setViewState, and the state listener hears of it.
     */
    public void switchViewState(int viewState, boolean animate, boolean needResume) {
        setViewState(viewState, animate);
        if (mViewStateChangeListener != null) {
            mViewStateChangeListener.changeState(viewState, needResume);
        }
    }

    public int getViewSubState() {
        return mViewSubState;
    }

    public void setViewSubState(int viewSubState) {
        mViewSubState = viewSubState;
    }

    public boolean isFullScreen() {
        return mViewState == VIEW_STATE_FULL_SCREEN;
    }

    public boolean isFullScreenMode() {
        return isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen != isFullScreen()) {
            switchViewState(fullScreen ? VIEW_STATE_FULL_SCREEN : VIEW_STATE_INNER, false, true);
        }
    }

    /**
     * Fills the parent, as in full screen.
     */
    public void applyFullScreenLayout() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    /**
     * Out of the floating window: back inside the cell.
     */
    public void setFloatContainerGone() {
        if (mViewState == VIEW_STATE_FLOAT) {
            switchViewState(VIEW_STATE_INNER, false, false);
        }
    }

    /**
     * How the video fills the player: the render view's scale type.
     */
    public void setXYaxis(int scaleType) {
        if (mRenderView != null) {
            mRenderView.setScaleType(scaleType);
        }
    }

    public void setVideoType(int videoType) {
        mVideoType = videoType;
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

    public boolean handleBack() {
        return handleBackPressed();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mOrientation = newConfig;
        if (mLockScreen) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchViewState(VIEW_STATE_FULL_SCREEN, false, true);
        } else if (!mIsSmallScreen) {
            switchViewState(VIEW_STATE_INNER, false, true);
        }
    }

    /**
     * The cover and controller for the current play mode: inside the cell the cover shows its
     * duration and play button, elsewhere the controller takes over. The loading bar shows only
     * while loading (startLoading).
     */
    public void updateControlViews() {
        if (mInterceptEnabled && mStateInterceptor != null && mStateInterceptor.intercept(mCoverView, mControllerView)) {
            return;
        }
        boolean inner = mPlayMode == VIEW_STATE_INNER;
        if (mCoverView != null) {
            mCoverView.setProgressBarState(mLoading && mLoadingBarShown);
            mCoverView.setDurationState(inner && !mPlaying);
            mCoverView.setPlayButtonState(inner && !mPlaying && !mLoading, mPlayMode);
            mCoverView.setCoverState(mPlayMode);
        }
        if (mControllerView != null) {
            mControllerView.setControllerMode(mPlayMode == VIEW_STATE_FULL_SCREEN ? 0 : mPlayMode == VIEW_STATE_FLOAT ? 3 : 1);
            mControllerView.setVisibility(inner && !mPlaying ? View.GONE : View.VISIBLE);
        }
    }

    public void hideView() {
        setVisibility(View.INVISIBLE);
    }

    public void showView() {
        setVisibility(View.VISIBLE);
    }

    // 封面

    public void setCoverVisible(boolean visible) {
        if (mCoverView != null) {
            mCoverView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Closes the controller's own cover layer (the volume hint); the cover with its play button
     * stays as the player's state left it.
     */
    public void hideCover() {
        if (mControllerView != null) {
            mControllerView.hideCover();
        }
    }

    public void setCoverContent(String imageUrl, Bitmap defaultBitmap, boolean vertical) {
        if (mCoverView != null) {
            mCoverView.setCoverImage(imageUrl, defaultBitmap);
        }
        mVerticalVideo = vertical;
    }

    /**
     * The cover's duration text; an empty one hides it.
     */
    public void updateCoverInfo(String info) {
        if (mCoverView != null) {
            mCoverView.setDuration(info);
        }
    }

    public void setCoverVideoInfo(List<VideoFormatSize> formatSizes) {
        mFormatSizes = formatSizes;
    }

    public void setCoverType(int coverType) {
        if (mCoverView != null) {
            mCoverView.setCoverType(coverType);
        }
    }

    public void setTitle(String title) {
        mTitle = title == null ? "" : title;
        if (mControllerView != null) {
            mControllerView.setTitle(mTitle);
        }
    }

    public void clearTitle(String title) {
        setTitle(title);
    }

    public void setExtraInfo(String extraInfo) {
        updateCoverInfo(extraInfo);
    }

    public void setUrl(String url) {
        mUrl = url == null ? "" : url;
    }

    public void setCurrentPlayAlgoinfo(String algoInfo) {
        mAlgoInfo = algoInfo == null ? "" : algoInfo;
        if (mControllerView != null) {
            mControllerView.playerAlgoInfo = mAlgoInfo;
        }
    }

    public void setDefinition(int currentDef, ArrayList<String> definitions) {
        if (mControllerView != null) {
            mControllerView.setDefinition(currentDef, definitions);
        }
    }

    // 播放状态

    /**
     * The loading cover: the cover with its loading bar.
     */
    public void setLoading() {
        startLoading(false, true);
    }

    /**
     * Loading without the cover: only the loading bar over the video.
     */
    public void showProgress() {
        startLoading(true, true);
    }

    public void startLoading(boolean hideCover, boolean showLoadingBar) {
        mLoading = true;
        mLoadingBarShown = showLoadingBar;
        if (mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
            mCoverView.setCoverImageVisible(!hideCover);
            mCoverView.setPlayButtonState(false, mPlayMode);
            mCoverView.setProgressBarState(showLoadingBar);
        }
    }

    public void hideLoading() {
        mLoading = false;
        if (mCoverView != null) {
            mCoverView.setProgressBarState(false);
        }
    }

    public void hideProgress() {
        hideLoading();
    }

    public void setBuffering(boolean buffering) {
        if (buffering) {
            showProgress();
        } else {
            hideLoading();
        }
    }

    /**
     * Prepared: the loading bar goes, the cover stays until the first frame.
     */
    public void showReady() {
        hideLoading();
    }

    public void showPlaying() {
        mPlaying = true;
        mLoading = false;
        if (mControllerView == null || mControllerView.hideCoverAfterStart) {
            setCoverVisible(false);
        }
        updateControlViews();
        if (mControllerView != null) {
            mControllerView.refreshPauseState();
        }
    }

    public void showPausedState() {
        mPlaying = false;
        hideLoading();
        if (mControllerView != null) {
            mControllerView.refreshPauseState();
            mControllerView.showController();
        }
    }

    /**
     * The user tapped pause: auto play leaves this player paused.
     */
    public void onTapPause() {
        GlobalVideoPlayManager.setPausedByUser(true);
    }

    public boolean isPlaying() {
        return mPlayerListener != null ? mPlayerListener.isPlaying() : mPlaying;
    }

    public void setPlayState(String playState) {
        mPlayState = playState == null ? "" : playState;
    }

    /**
     * Back to the state before playing: the cover with its play button, the controller hidden.
     */
    public void resetVideoState() {
        mPlaying = false;
        mLoading = false;
        if (mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
            mCoverView.setCoverImageVisible(true);
        }
        if (mControllerView != null) {
            mControllerView.resetControls();
            mControllerView.setControllerGone();
        }
        updateControlViews();
    }

    public void resetPlayerView() {
        resetVideoState();
        setViewState(VIEW_STATE_INNER, false);
    }

    public void prepareReplay() {
        resetVideoState();
        if (mControllerView != null) {
            mControllerView.resetProgress();
        }
    }

    public void prepareView() {
        if (mRenderView == null) {
            initLayout();
        }
        showView();
    }

    public void releaseView() {
        if (mRenderView != null) {
            mRenderView.reset();
        }
        resetVideoState();
    }

    public void resetLayout() {
        requestLayout();
        updateControlViews();
    }

    public void refreshLayout() {
        resetLayout();
    }

    public void refresh() {
        updateControlViews();
    }

    public void refreshControls() {
        if (mControllerView != null) {
            mControllerView.refreshPauseState();
        }
    }

    public void refreshControlBar() {
        refreshControls();
    }

    // 控制栏

    public void showControllerView() {
        if (mControllerView != null) {
            mControllerView.setVisibility(View.VISIBLE);
            mControllerView.showController();
        }
    }

    public void hideControllerView() {
        if (mControllerView != null) {
            mControllerView.hideController();
        }
    }

    /**
     * Shows the controller, hiding it again after the given time.
     */
    public void showController(int durationMs) {
        if (mControllerView != null) {
            mControllerView.setVisibility(View.VISIBLE);
            mControllerView.setIsShowing(true);
            mControllerView.scheduleAutoHide(durationMs);
        }
    }

    public void showControllerFor(int durationMs) {
        showController(durationMs);
    }

    /**
     * A locked player keeps its orientation: turning the device doesn't switch full screen.
     */
    public void setLockScreen(boolean lockScreen) {
        mLockScreen = lockScreen;
    }

    public boolean isLockScreen() {
        return mLockScreen;
    }

    public void setCanHandleTouchEvent(boolean canHandle) {
        mCanHandleTouchEvent = canHandle;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mCanHandleTouchEvent && mViewState == VIEW_STATE_INNER) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setIsAllowRightSlideExit(boolean allow) {
        mAllowRightSlideExit = allow;
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    public void setFromDetailFlag(boolean fromDetail) {
        mFromDetail = fromDetail;
    }

    public void setMainActivityPauseFlag(boolean paused) {
        mMainActivityPaused = paused;
    }

    public void setTitleViewFromListShouldVisible(boolean visible) {
        if (mControllerView instanceof CVideoViewController) {
            ((CVideoViewController) mControllerView).setTitleViewFromListShouldVisible(visible);
        }
    }

    public void setMuteState(boolean mute, int muteReason) {
        if (mControllerView != null) {
            mControllerView.setMuteState(mute, muteReason);
        }
    }

    public void showLikeGuide() {
        if (mControllerView != null) {
            mControllerView.showShareTips();
        }
    }

    /**
     * A double tap on the list cell: the like animation at the tap, above the given top.
     */
    public void dispatchDoubleLike(MotionEvent e, int top) {
        if (mControllerView != null) {
            mControllerView.showLikeAnimation(e.getRawX(), e.getRawY(), top);
            mControllerView.handleLikeClick(e);
        }
    }

    // 视频尺寸

    public boolean isVerticalVideo() {
        return mVerticalVideo;
    }

    public void setIsVerticalVideo(boolean verticalVideo) {
        mVerticalVideo = verticalVideo;
        if (mControllerView != null) {
            mControllerView.setVerticalFullScreen(verticalVideo);
        }
    }

    public void setLastIsVerticalVideo(boolean lastVerticalVideo) {
        mLastVerticalVideo = lastVerticalVideo;
    }

    /**
     * Wider than 16:9.
     */
    public boolean isWideVideo() {
        return mRenderView != null && mRenderView.getHeight() > 0
                && mRenderView.getWidth() * 9 > mRenderView.getHeight() * 16;
    }
}
