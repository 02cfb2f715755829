package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.tencent.reading.darkmode.view.DarkItemView;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.player.KkCVideoViewController;
import com.tencent.reading.kkvideo.view.KkVideoViewProvider;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalVerticalScrollView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Base of the video controller views laid over the player (CVideoViewController and its
 * subclasses). It holds the play manager the controller drives, the controller type it was
 * created with, the screen mode (0 full screen, 1 inline, 3 float), the listeners of the
 * controller's buttons, the auto-hide timer and the tap gestures. The subclasses lay out the
 * views and override the view hooks.
 */
public class AbsPlayerController extends FrameLayout {

    /** Told of the played position on each progress update. */
    public interface ProgressListener {
        void onProgress(long progress, long total);
    }

    /** Told of the played position on each progress update. */
    public interface PlayProgressListener {
        void onProgressChanged(long position, long duration);
    }

    /** Told of any action of the user on the controller: a tap or a button. */
    public interface OnControllerActionListener {
        void onAction();
    }

    /** Told when the controller shows or hides, and of the like and float buttons. */
    public interface OnControllerVisibleListener {
        void onChanged(boolean visible);

        void onLikeClick();

        void onFloatVideoClick();
    }

    /** Told when the full screen lock turns on or off. */
    public interface ControllerStateListener {
        void onLockChanged(boolean isLocked);
    }

    /** Told of a double tap on the player; true when it used the tap. */
    public interface DoubleTapListener {
        boolean onDoubleTap(MotionEvent e);
    }

    /** What the controller shows of the player it drives. */
    public interface PlayerData {
        Item getItem();

        String getChannelId();

        String getTitleText();

        /** The player view, which knows its view state. */
        NewPlayerVideoView getPlayState();

        boolean isPlaying();

        boolean isFullScreen();

        long getPosition();

        long getDuration();

        /** 0 to 100. */
        int getBufferPercent();

        void setMuted(boolean muted);

        /** Switches to the given definition. */
        void setItem(String definition);
    }

    private static final int MSG_HIDE = 0;
    private static final int AUTO_HIDE_DELAY = 5000;

    protected VideoPlayManager videoPlayManager;
    protected PlayerData playerData;
    protected int controllerType;

    /** 0 full screen, 1 inline, 3 float. */
    protected int screenMode = 1;
    protected boolean fullScreenOnly;
    protected boolean hideTitleMode;
    protected boolean isLive;
    protected boolean lastFullScreen;
    protected boolean seekLocked;
    protected boolean progressLocked;
    protected boolean keepPlaying;
    protected boolean immerseVisible;
    protected boolean isVerticalVideo;
    protected boolean suppressShow;
    protected boolean isShowing;
    protected boolean lockScreen;
    protected boolean needShowController = true;
    protected boolean hideCoverAfterStart = true;
    protected boolean darkModeFlag;
    protected int playScene;
    protected String playerAlgoInfo;
    protected String reportChannel;
    protected ThemeManager themeManager;
    protected IconFont definitionIcon;
    protected IconFont stepIcon;
    protected View hostView;
    protected DarkItemView darkModeItemView;
    protected GestureDetector gestureDetector;

    protected OnControllerVisibleListener channelItemView;
    protected OnControllerActionListener actionListener;
    protected ControllerStateListener lockStateListener;
    protected DoubleTapListener doubleTapListener;
    protected ProgressListener progressListener;
    protected PlayProgressListener playProgressListener;

    protected final Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE && shouldHideControls()) {
                hideController();
            }
        }
    };

    protected OnClickListener pauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyAction();
            updateControllerState();
        }
    };

    protected OnClickListener backListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyAction();
            if (screenMode == 0) {
                exitFullScreen(false);
            } else {
                enterFullScreen(false);
            }
        }
    };

    protected OnClickListener innerExitListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyAction();
            exitFullScreen(false);
        }
    };

    protected OnClickListener floatClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyAction();
            if (channelItemView != null) {
                channelItemView.onFloatVideoClick();
            }
        }
    };

    protected OnClickListener lockListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyAction();
            setLockScreenBtnState(!lockScreen);
        }
    };

    protected SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && videoPlayManager != null && seekBar.getMax() > 0) {
                setCurTime(formatTime(videoPlayManager.getDuration() * progress / seekBar.getMax()));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekLocked = true;
            cancelHideTask();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekLocked = false;
            notifyAction();
            if (videoPlayManager != null && seekBar.getMax() > 0) {
                videoPlayManager.seekTo((int) (videoPlayManager.getDuration() * seekBar.getProgress() / seekBar.getMax()));
            }
            scheduleAutoHide(AUTO_HIDE_DELAY);
        }
    };

    public AbsPlayerController(Context context, int controllerType) {
        super(context);
        this.controllerType = controllerType;
        initGestures(context);
    }

    public AbsPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    public AbsPlayerController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestures(context);
    }

    /**
     * The controller for a player of the given type.
     */
    public static AbsPlayerController create(int controllerType, Context context, int radVideoType) {
        KkCVideoViewController controller = new KkCVideoViewController(context, controllerType);
        controller.setControllerType(controllerType);
        return controller;
    }

    /**
     * Taps show or hide the controller; a double tap goes to the double tap listener, else it
     * toggles play and pause.
     */
    public class BaseGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            notifyAction();
            if (isShowing) {
                hideController();
            } else {
                showController();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            notifyAction();
            if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
                return true;
            }
            togglePlayPause();
            return true;
        }
    }

    protected void initGestures(Context context) {
        gestureDetector = new GestureDetector(context, new BaseGestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    protected void notifyAction() {
        if (actionListener != null) {
            actionListener.onAction();
        }
    }

    public void setOnControllerActionListener(OnControllerActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnControllerVisibleListener(OnControllerVisibleListener listener) {
        this.channelItemView = listener;
    }

    public void setControllerStateListener(ControllerStateListener listener) {
        this.lockStateListener = listener;
    }

    public void setOnDoubleTapListener(DoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setPlayerProgressChangeListener(PlayProgressListener listener) {
        this.playProgressListener = listener;
    }

    public void setCurrentVideoItemView(KkVideoViewProvider provider) {
        this.hostView = provider != null ? provider.getConvertView() : null;
    }

    public void setCurrentVideoDarkModeItemView(DarkItemView itemView) {
        this.darkModeItemView = itemView;
    }

    // 显示与隐藏

    public void setIsShowing(boolean showing) {
        this.isShowing = showing;
        setVisibility(showing ? VISIBLE : INVISIBLE);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void showController() {
        if (!needShowController) {
            return;
        }
        setIsShowing(true);
        onShowEvent();
        if (channelItemView != null) {
            channelItemView.onChanged(true);
        }
        scheduleAutoHide(AUTO_HIDE_DELAY);
    }

    public void hideController() {
        cancelHideTask();
        setIsShowing(false);
        onHideEvent();
        if (channelItemView != null) {
            channelItemView.onChanged(false);
        }
    }

    /**
     * An inactive controller never shows: the player plays without controls in the list.
     */
    public void setNeedShowContorller(boolean needShow) {
        this.needShowController = needShow;
        if (!needShow) {
            hideController();
        }
    }

    public boolean isControllerActive() {
        return needShowController;
    }

    public void setHidenCoverAfterSrart(boolean hide) {
        this.hideCoverAfterStart = hide;
    }

    public void setDarkModeFlag(boolean darkMode) {
        this.darkModeFlag = darkMode;
    }

    public void setTitleVisible(boolean visible) {
    }

    protected void scheduleAutoHide(int delayMs) {
        hideHandler.removeMessages(MSG_HIDE);
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE, delayMs);
    }

    public void cancelHideTask() {
        hideHandler.removeMessages(MSG_HIDE);
    }

    /**
     * Whether the auto-hide timer may hide the controls: in full screen only.
     */
    protected boolean shouldHideControls() {
        return screenMode == 0;
    }

    protected boolean shouldKeepTitle() {
        return screenMode == 0;
    }

    public void setControllerGone() {
        cancelHideTask();
        setIsShowing(false);
    }

    public boolean isMainLayoutVisible() {
        return isShowing;
    }

    public void setControllerMode(int controllerMode) {
        this.screenMode = controllerMode;
        onLayoutEvent();
    }

    public void setControllerType(int type) {
        this.controllerType = type;
    }

    public boolean isInFullScreenMode() {
        return screenMode == 0;
    }

    // 屏幕模式

    public void enterFullScreen(boolean fromSharePictureView) {
        screenMode = 0;
        lastFullScreen = fromSharePictureView;
        onLayoutEvent();
    }

    public void exitFullScreen(boolean fromSharePictureView) {
        screenMode = 1;
        lastFullScreen = fromSharePictureView;
        onLayoutEvent();
    }

    public void enterFloatMode(boolean fullScreenOnlyCurrent) {
        screenMode = 3;
        fullScreenOnly = fullScreenOnlyCurrent;
        onLayoutEvent();
    }

    public void setLockScreenBtnState(boolean lock) {
        this.lockScreen = lock;
        onLockStateChanged(lock);
        if (lockStateListener != null) {
            lockStateListener.onLockChanged(lock);
        }
    }

    public void onLockStateChanged(boolean locked) {
    }

    public void setIfHideLockBtn(boolean hide) {
    }

    // 播放控制

    protected void updateControllerState() {
        togglePlayPause();
    }

    public void togglePlayPause() {
        if (videoPlayManager == null) {
            return;
        }
        if (videoPlayManager.isPlaying()) {
            videoPlayManager.pause();
            setPlayButton(1);
        } else {
            videoPlayManager.start();
            setPlayButton(0);
        }
    }

    protected void resumeVideo() {
        if (videoPlayManager != null && !videoPlayManager.isPlaying()) {
            videoPlayManager.start();
            setPlayButton(0);
        }
    }

    protected void refreshPauseState() {
        if (videoPlayManager != null) {
            setPlayButton(videoPlayManager.isPlaying() ? 0 : 1);
        }
    }

    /**
     * 0 playing (pause button hidden), 1 paused (pause button shown).
     */
    protected void setPlayButton(int state) {
    }

    public void setMuteState(boolean mute, int volumeLevel) {
        applyVolume(mute, false);
    }

    public void setMuteState(boolean mute, int volumeLevel, boolean mutePlay) {
        if (mutePlay) {
            setMuteState(mute, volumeLevel);
        }
    }

    protected void applyVolume(boolean shouldMute, boolean isMain) {
    }

    public void showVolumeHint() {
    }

    public void setAllowDanmu(boolean allow) {
    }

    // 进度

    /**
     * The played position; the listeners hear it on each call.
     */
    public long getProgress() {
        if (videoPlayManager == null || seekLocked) {
            return 0;
        }
        long position = videoPlayManager.getCurrentPosition();
        long duration = videoPlayManager.getDuration();
        if (progressListener != null) {
            progressListener.onProgress(position, duration);
        }
        if (playProgressListener != null) {
            playProgressListener.onProgressChanged(position, duration);
        }
        return position;
    }

    protected void onProgressUpdate(long position, long duration) {
    }

    public void setSeekBarProgress(long progress) {
    }

    protected void setSeekBarSecondaryProgress(int progress) {
    }

    protected void setCurTime(String text) {
    }

    protected void setEndTime(String text) {
    }

    public void resetProgress() {
        setSeekBarProgress(0);
        setSeekBarSecondaryProgress(0);
        setCurTime(formatTime(0));
    }

    public void resetControls() {
        resetPlaybackUi();
    }

    protected void resetPlaybackUi() {
        cancelHideTask();
        resetProgress();
        setPlayButton(1);
    }

    /**
     * One step of a seek by the arrow keys or the side swipe; the controller shows it while
     * stepping.
     */
    protected void seekByStep(boolean forward) {
        scheduleAutoHide(AUTO_HIDE_DELAY);
    }

    /**
     * 12345 ms is "00:12"; an hour or more adds the hours, "1:00:12".
     */
    protected String formatTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    // 视图

    public void setTitle(String title) {
    }

    public void setDefinition(int currentDef, ArrayList<String> definitions) {
    }

    public void hideCover() {
    }

    protected void handleLikeClick(MotionEvent e) {
        if (channelItemView != null) {
            channelItemView.onLikeClick();
        }
    }

    public void showLikeAnimation(float x, float y, int threshold) {
    }

    public void showShareTips() {
    }

    public void hideNextVideoTipsInternal() {
    }

    protected void initViews(Context context) {
    }

    public void initVerticalScrollView() {
    }

    public void setVerticalScrollView(boolean isShow) {
    }

    public NormalVerticalScrollView getVerticalScrollView() {
        return null;
    }

    public void setVerticalFullScreen(boolean verticalFullScreen) {
        this.isVerticalVideo = verticalFullScreen;
    }

    public void resetScroll() {
        NormalVerticalScrollView scrollView = getVerticalScrollView();
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    protected void onLayoutEvent() {
    }

    protected void onResetEvent() {
    }

    protected void onDetachEvent() {
    }

    public void onShowEvent() {
    }

    public void onHideEvent() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelHideTask();
        onDetachEvent();
    }
}
