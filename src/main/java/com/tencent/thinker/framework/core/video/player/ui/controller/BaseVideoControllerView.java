/*
 * Abstract FrameLayout that hosts a video controller's widgets and pushes state to them: mode
 * changes, bound VideoData, the Item and the controller presenter each go to every direct child
 * that is a BaseWidgetView. Construction runs initialize, which has the subclass build its views,
 * listeners and gesture detectors before the lazily created presenter is handed to the children.
 * Touches are split between a scale detector for multi-pointer events and a gesture detector for
 * single-pointer ones. A delayed task can hide the controls again while the player is full screen.
 */
package com.tencent.thinker.framework.core.video.player.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.model.VideoDefinition;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts;
import com.tencent.thinker.framework.core.video.player.ui.view.BaseWidgetView;

import java.util.List;

public abstract class BaseVideoControllerView<P extends VideoControllerContract.ControllerPresenter> extends FrameLayout
        implements VideoControllerContract.ControllerView<P> {
    public volatile boolean controlsVisible;
    /**
     * Last mode accepted by setControllerMode; in modes 1 and 2 the view consumes every touch and
     * the activity goes full screen.
     */
    public int mode;
    protected Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Hides only in full screen, and without animation; otherwise the scheduled hide
            // leaves the controls as they are.
            if (playerPresenter != null && playerPresenter.isFullScreen()) {
                controlsVisible = false;
                updateControlsVisibility(controlsVisible, false);
            }
        }
    };
    protected GestureDetector gestureDetector;
    protected ScaleGestureDetector scaleDetector;
    protected P controllerPresenter;
    protected VideoPlayerContracts.PlayerBuilder playerPresenter;
    protected VideoData dataHolder;
    protected boolean multiTouch;
    protected Item item;

    protected String channelId;

    public BaseVideoControllerView(Context context) {
        super(context);
        initialize();
    }

    public BaseVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BaseVideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Called from every constructor, so these overrides run before the subclass's own field
     * initializers; the children must exist after initView for setControllerPresenter to reach
     * them.
     */
    public void initialize() {
        initView();
        initListeners();
        initGestures();
        setControllerPresenter();
    }

    @Override
    public void toggleControls() {
        setControlsVisible(!controlsVisible, true);
    }

    /**
     * Only showing with automatic set schedules a hide, and any pending hide is removed first, so
     * each such call restarts the 5000 ms countdown. Other calls cancel nothing, so an earlier
     * pending hide can still fire.
     */
    public void setControlsVisible(boolean visible, boolean automatic) {
        controlsVisible = visible;
        if (controlsVisible && automatic) {
            // hide the controls again after 5 seconds
            ThreadUtils.removeCallbacks(hideControlsTask);
            ThreadUtils.postDelayed(hideControlsTask, 5000);
        }
        updateControlsVisibility(controlsVisible, true);
    }

    @Override
    public boolean isControlsVisible() {
        return controlsVisible;
    }

    /**
     * Reached from onKeyDown: volume up calls attach, volume down calls bindAll, and automatic is
     * not read. Needs a presenter from setPresenter first.
     */
    public void togglePlayback(boolean toPlay, boolean automatic) {
        if (toPlay) {
            getPlayerPresenter().attach();
        } else {
            getPlayerPresenter().bindAll();
        }
    }

    @Override
    public boolean setControllerMode(int mode) {
        // Rejects -1 and the current mode with false, leaving the children untouched. Example:
        // from mode 0, setControllerMode(1) stores 1, lets the subclass react, turns on full
        // screen, updates each widget and returns true; a second call with 1 returns false.
        if (this.mode != mode && mode != -1) {
            this.mode = mode;
            setControllerModeInner(mode);
            setSystemStatusBarVisibility(mode);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseWidgetView) {
                    ((BaseWidgetView) child).setControllerMode(mode);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void bindItem(VideoData item) {
        dataHolder = item;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseWidgetView) {
                ((BaseWidgetView) child).bindItem(item);
            }
        }
    }

    public void setItem(Item item) {
        this.item = item;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseWidgetView) {
                ((BaseWidgetView) child).setItem(item);
            }
        }
    }

    @Override
    public void onDataChanged(VideoDefinition item, List<VideoDefinition> nextList, boolean isAd) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the scale detector reports a gesture in progress during a move, multiTouch
                // stays true until ACTION_UP, so the gesture detector sees nothing more of that
                // touch.
                multiTouch = multiTouch ? true : scaleDetector != null ? scaleDetector.isInProgress() : false;
                break;
        }
        // Multi-pointer events go only to the scale detector, single-pointer ones only to the
        // gesture detector.
        if (scaleDetector != null && event.getPointerCount() > 1) {
            scaleDetector.onTouchEvent(event);
        }
        if (gestureDetector != null && event.getPointerCount() == 1 && !multiTouch) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            multiTouch = false;
        }
        // In modes 1 and 2 every event is consumed here; in other modes the FrameLayout default
        // decides.
        if (mode == 1 || mode == 2) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouch(MotionEvent event) {
        // Feeds every event to the scale detector without a pointer-count check, and bypasses the
        // gesture detector.
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                togglePlayback(true, false);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                togglePlayback(false, false);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPresenter(VideoPlayerContracts.PlayerBuilder player) {
        playerPresenter = player;
    }

    /**
     * Goes through getControllerPresenter, so the presenter is created on first use and the same
     * instance reaches every widget child.
     */
    public void setControllerPresenter() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseWidgetView) {
                ((BaseWidgetView) child).setControllerPresenter(getControllerPresenter());
            }
        }
    }

    @Override
    public P getControllerPresenter() {
        if (controllerPresenter == null) {
            controllerPresenter = createControllerPresenter();
        }
        return controllerPresenter;
    }

    @Override
    public VideoPlayerContracts.PlayerBuilder getPlayerPresenter() {
        return playerPresenter;
    }

    /**
     * Casts the context to Activity, so this view must be created with an Activity context.
     */
    protected void setSystemStatusBarVisibility(int mode) {
        if (mode == 1 || mode == 2) {
            DisplayUtils.setFullScreen((Activity) getContext(), true);
        } else {
            DisplayUtils.setFullScreen((Activity) getContext(), false);
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String getChannelId() {
        // A null or empty channel id falls back to the page the tracker reports as current.
        if (TextUtils.isEmpty(channelId)) {
            return PageTracker.getCurrentPage();
        }
        return channelId;
    }

    /**
     * Calls release on each widget child; other children are left alone.
     */
    public void refreshWidgets() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseWidgetView) {
                ((BaseWidgetView) child).release();
            }
        }
    }

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListeners();

    protected abstract void initGestures();

    protected abstract void setControllerModeInner(int mode);

    public abstract P createControllerPresenter();

    public abstract void updateControlsVisibility(boolean isVisible, boolean animate);
}
