package com.tencent.thinker.framework.base.floatvideoplayer.view.container;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.thinker.framework.base.floatvideoplayer.view.player.VideoPlayerView;

/**
 * Lays the floating player out in one of its modes: normal (a 16:9 box across the screen below
 * the offset) or vertical full screen. Double taps on the player are passed on
 * with the mode in use.
 */
public class MultiModeContainer extends FrameLayout {

    /**
     * Told when the mode in use changes.
     */
    public interface ModeStateListener {
        void onModeStateChanged();
    }

    public interface DoubleTapListener {
        void onDoubleTap(MotionEvent event, Mode mode);
    }

    /**
     * A layout mode, known by its name.
     */
    public static class Mode {

        private final String name;

        Mode(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static final Mode NORMAL_MODE = new Mode("NormalVideoMode");
    public static final Mode VERTICAL_FULL_SCREEN_MODE = new Mode("VerticalFullScreenVideoMode");

    private final VideoPlayerView playerView;

    private final GestureDetector gestureDetector;

    private Mode nowUsingMode;

    private ModeStateListener modeStateListener;

    private DoubleTapListener doubleTapListener;

    private int yOffsetToWholeScreen;

    public MultiModeContainer(Context context, VideoPlayerView playerView) {
        super(context);
        this.playerView = playerView;
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null) {
                    doubleTapListener.onDoubleTap(e, nowUsingMode);
                }
                return true;
            }
        });
        applyNormalMode();
    }

    public void setModeSateListener(ModeStateListener listener) {
        modeStateListener = listener;
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        doubleTapListener = listener;
    }

    /**
     * How far below the top of the screen the normal mode box sits.
     */
    public void setyOffsetToWholeScreen(int yOffset) {
        yOffsetToWholeScreen = yOffset;
        if (nowUsingMode == NORMAL_MODE) {
            applyNormalMode();
        }
    }

    public Mode getNowUsingMode() {
        return nowUsingMode;
    }

    public void applyNormalMode() {
        int width = getResources().getDisplayMetrics().widthPixels;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, width * 9 / 16);
        lp.topMargin = yOffsetToWholeScreen;
        setMode(NORMAL_MODE, lp);
    }

    public void applyVerticalMode() {
        setMode(VERTICAL_FULL_SCREEN_MODE, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setMode(Mode mode, LayoutParams lp) {
        playerView.setLayoutParams(lp);
        if (nowUsingMode != mode) {
            nowUsingMode = mode;
            if (modeStateListener != null) {
                modeStateListener.onModeStateChanged();
            }
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Watches a touch on the screen for double taps on the player; never consumes it.
     */
    public void handleTouchEvent(MotionEvent event, boolean intercept) {
        if (getVisibility() == View.VISIBLE && !intercept) {
            gestureDetector.onTouchEvent(event);
        }
    }
}
