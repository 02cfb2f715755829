/*
 * Turns drags on the controller into brightness, volume or seek adjustments. The kind of
 * adjustment is chosen on the first allowed scroll after a down and kept until resetGestureState
 * runs on ACTION_UP. The state field holds the choice and isHandled marks that a drag took place,
 * which blocks the tap handlers for that gesture. Single and double taps go to the presenter's
 * controller callback. Scrolling and taps act only in view mode 1, and scrolling also waits 250 ms
 * after the down.
 */
package com.tencent.reading.video.controllerview.normalvideo.gesture;

import android.view.MotionEvent;

import com.tencent.reading.video.controllerview.normalvideo.controller.NormalVideoControllerPresenter;
import com.tencent.reading.video.controllerview.normalvideo.controller.NormalVideoControllerView;
import com.tencent.thinker.framework.core.video.player.ui.gesture.GestureHandler;

public class NormalVideoGestureListener extends GestureHandler<NormalVideoControllerView> {

    /**
     * Time of the latest down, used to ignore scrolls in the first 250 ms.
     */
    protected long lastDownTime = 0;

    @Override
    public boolean onDown(MotionEvent e) {
        this.state = 0;
        isHandled = false;
        lastDownTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (!isScrollAllowed()) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        // distanceX and distanceY are per-event deltas, while lastY and currentY below give the
        // total offset from the down point.
        float dx = Math.abs(distanceX);
        float dy = Math.abs(distanceY);

        float lastY = e1.getY();
        float currentY = e2.getY();

        // state: 0 none, 1 volume, 2 brightness, 3 seek
        switch (state) {
            case 0: {

                // tan(π/9) is about 0.364. Example: dx 10 and dy 3 give 0.3, so seek. A purely
                // vertical move (dx 0) takes the else branch, where a left-half start picks
                // brightness and a right-half start picks volume.
                if (dx > 0 && (dy / dx) < Math.tan(Math.PI / 9)) {
                    isHandled = true;
                    state = 3;
                } else {
                    isHandled = true;
                    state = e1.getX() < view.getWidth() / 2 ? 2 : 1;
                }
            }
            // The event that chooses the mode makes no adjustment itself.
            break;
            case 2: {
                // Positive when the finger has moved up from the down point. Example: height 1000
                // and 25 px up give 0.025, above 0.02, so brightness is adjusted by +0.025. Later
                // events pass the cumulative ratio again.
                float deltaY = lastY - currentY;
                if (Math.abs(deltaY) / view.getHeight() > 0.02f) {
                    view.initVerticalScrollView();

                    if (view.controlsVisible) {
                        view.toggleControls();
                    }

                    view.verticalScrollView.adjustBrightness(deltaY / view.getHeight());
                    return true;
                }
            }
            break;
            case 1: {
                float deltaY = lastY - currentY;
                if (Math.abs(deltaY) / view.getHeight() > 0.02f) {
                    view.initVerticalScrollView();

                    if (view.controlsVisible) {
                        view.toggleControls();
                    }

                    // The bottom bar's voice icon is set off for the whole volume drag.
                    if (view.getBottomBar() != null) {
                        view.getBottomBar().setVoiceState(false);
                    }

                    view.verticalScrollView.adjustVolume(deltaY / view.getHeight());
                }
            }
            break;
            case 3: {
                // distanceX is previous x minus current x, so a move to the right is negative and
                // steps the seek with true. Moves of 1.5 px or less are ignored.
                if (Math.abs(distanceX) > 1.5f) {
                    view.initScrollSeekView();
                    if (view.controlsVisible) {
                        view.toggleControls();
                    }
                    view.scrollSeekView.stepSeek(distanceX < 0);
                }
            }
            break;
        }


        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Returns true even when no callback is set, so the base handler does not see the tap.
        if (canHandleSingleTap()) {
            if (view.getControllerPresenter() != null
                    && ((NormalVideoControllerPresenter) view.getControllerPresenter()).getControllerCallback() != null) {
                ((NormalVideoControllerPresenter) view.getControllerPresenter()).getControllerCallback().onSingleTapConfirmedManually(e);
            }
            return true;
        } else {
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (canHandleDoubleTap()) {
            if (view.getControllerPresenter() != null
                    && ((NormalVideoControllerPresenter) view.getControllerPresenter()).getControllerCallback() != null) {
                ((NormalVideoControllerPresenter) view.getControllerPresenter()).getControllerCallback().onDoubleTapManually(e);
            }
            return true;
        } else {
            return super.onDoubleTap(e);
        }
    }

    /**
     * Brightness and volume drags hide the vertical overlay, and a seek drag schedules its commit.
     * Then the state returns to none for the next gesture.
     */
    public void resetGestureState() {
        if (view != null) {
            switch (this.state) {
                case 2:
                case 1: {
                    if (view.verticalScrollView != null) {
                        view.verticalScrollView.hide();
                    }
                }
                break;
                case 3: {
                    if (view.scrollSeekView != null) {
                        view.scrollSeekView.scheduleSeekCommit();
                    }
                }
                break;
            }
        }
        isHandled = false;
        this.state = 0;
    }

    /**
     * 单击手势判断
     */
    public boolean canHandleSingleTap() {
        return !isHandled && view != null && view.mode == 1;
    }

    /**
     * 双击手势判断
     */
    public boolean canHandleDoubleTap() {
        return !isHandled && view != null && view.mode == 1;
    }

    /**
     * 滑动手势判断
     */
    public boolean isScrollAllowed() {
        //如果手指刚按下到现在的间隔中小于某个时间值则不滑动
        if (lastDownTime > System.currentTimeMillis() - 250) {
            // Example: down at 1000 ms and scroll at 1200 ms gives 1000 > 950, so the scroll is
            // not allowed.
            return false;
        }
        return view != null && view.mode == 1;
    }

}
