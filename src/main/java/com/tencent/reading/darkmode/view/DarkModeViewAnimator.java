/*
 * Fades two overlay views between transparent (alpha 0) and dimmed (alpha 0.8). backView is
 * animated through named tasks posted to a Handler, while coverView is set directly. animateDim
 * and animateBright each post a fade task and a later finish task; the finish task pins the exact
 * end alpha and clears the matching in-progress flag. cancelPendingAnimations removes both pairs,
 * so a new request replaces any queued one. setCoverState also reports cover visibility to the
 * MiniPlayerHost callback and drops any queued message 1.
 */
package com.tencent.reading.darkmode.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.reading.darkmode.player.MiniPlayerHost;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.ui.view.player.VideoPlayer;

import java.lang.ref.WeakReference;

//这个类用于处理筛选模式中的控件们设置动画，包括封面层，遮罩层，控制条
public class DarkModeViewAnimator {

    /**
     * Optional host, null until setCallback; setCoverState skips it while null, but the handler's
     * message 1 path reads it without a check.
     */
    private MiniPlayerHost callback;

    /**
     * These are re-entry guards. Each is set when its fade is scheduled and cleared by its finish
     * task or by cancelPendingAnimations, so repeated calls during a fade are ignored.
     */
    private boolean switchingOn = false;
    private boolean switchingOff = false;

    //执行变暗动画结束
    private NamedTask switchOffFinishRunnable = new NamedTask("switchOffBackAnimateFinishRunnable") {
        @Override
        public void run() {
            backView.clearAnimation();
            backView.animate().cancel();
            backView.setAlpha(0.8F);
            switchingOff = false;
        }
    };
    //开始执行变暗动画
    private NamedTask switchOffDelayRunnable = new NamedTask("switchOffBackAnimateDelayRunnable") {
        @Override
        public void run() {
            backView.clearAnimation();
            backView.animate().cancel();
            backView.animate().alpha(0.8F).setDuration(200L);
        }
    };
    //显示遮罩
    private NamedTask switchOffDeepRunnable = new NamedTask("switchOffDeepBackAnimate") {
        @Override
        public void run() {
            backView.clearAnimation();
            backView.animate().cancel();
            backView.setAlpha(0.8F);
        }
    };
    //执行变亮结束
    private NamedTask switchOnFinishRunnable = new NamedTask("switchOnBackAnimateFinish") {
        @Override
        public void run() {
            backView.clearAnimation();
            backView.animate().cancel();
            backView.setAlpha(0.0F);
            switchingOn = false;
        }
    };
    //执行变亮
    private NamedTask switchOnDelayRunnable = new NamedTask("switchOnBackAnimateDelay") {
        @Override
        public void run() {
            backView.clearAnimation();
            backView.animate().cancel();
            backView.animate().alpha(0.0F).setDuration(200L);
        }
    };
    //封面层变暗
    private NamedTask switchOffCoverRunnable = new NamedTask("switchOffOpCoverAnimate") {
        @Override
        public void run() {
            coverView.clearAnimation();
            backView.animate().cancel();
            coverView.setAlpha(0.8F);
        }
    };
    //需要恢复显示封面
    private NamedTask switchOnCoverRunnable = new NamedTask("switchOnOpCoverAnimate") {
        @Override
        public void run() {
            coverView.clearAnimation();
            coverView.setAlpha(0.0F);
        }
    };
    /**
     * Built during field initialisation with the no-argument Handler constructor, so the animator
     * must be created on a thread that has a Looper, normally the main thread.
     */
    private final Handler handler = new AnimHandler(this);
    private final View backView;
    private final View coverView;

    public DarkModeViewAnimator(View backView, View coverView) {
        this.backView = backView;
        this.coverView = coverView;
    }

    /**
     * Ignored while a dim is already scheduled. Otherwise any pending bright tasks are dropped
     * first, so the two fades cannot interleave.
     */
    public void animateDim() {
        if (switchingOff) {
            return;
        }
        cancelPendingAnimations();
        switchingOff = true;
        handler.postDelayed(switchOffDelayRunnable, 0);
        handler.postDelayed(switchOffFinishRunnable, 200L);
    }

    public void animateBright() {
        // Already fully bright (alpha within 0.0001 of 0), so nothing is scheduled; the tolerance
        // avoids an exact float comparison.
        if (Math.abs(backView.getAlpha()) < 0.0001) {
            return;
        }
        if (switchingOn) {
            return;
        }
        cancelPendingAnimations();
        switchingOn = true;
        // Bright waits 200 ms before starting its 200 ms fade, so it ends at 400 ms, when the
        // finish task pins alpha 0.
        handler.postDelayed(switchOnDelayRunnable, 200L);
        handler.postDelayed(switchOnFinishRunnable, 400L);
    }


    public void cancelPendingAnimations() {
        handler.removeCallbacks(switchOnFinishRunnable);
        handler.removeCallbacks(switchOnDelayRunnable);
        handler.removeCallbacks(switchOffFinishRunnable);
        handler.removeCallbacks(switchOffDelayRunnable);
        switchingOn = false;
        switchingOff = false;
    }

    //显示background
    public void showBackground() {
        setCoverState(true, true);
        animateBright();
    }

    /**
     * Marks the cover visible without resetting the control bar. true fades the backdrop to 0.8
     * over 200 ms; false cancels any running animation and jumps straight to 0.8.
     */
    public void setDimmed(boolean isDimmed) {
        setCoverState(true, false);

        if (isDimmed) {
            animateDim();
        } else {
            backView.clearAnimation();
            backView.animate().cancel();
            backView.setAlpha(0.8F);
        }
    }

    //无动画 显示background
    public void resetBackground() {
        // Unlike showBackground, this makes the backdrop transparent at once, without the 200 ms
        // delay and fade.
        setCoverState(true, true);

        if (Math.abs(backView.getAlpha()) < 0.0001) {
            return;
        }
        backView.setAlpha(0.0F);
    }

    /**
     * Visible makes the cover transparent and removes any queued message 1, so the handler cannot
     * hide it again; hidden sets it to 0.8. The host is told the same visibility.
     */
    public void setCoverState(boolean isVisible, boolean isResetControlBar) {
        if (isVisible) {
            coverView.setAlpha(0.0F);
            handler.removeMessages(1);
        } else {
            coverView.setAlpha(0.8F);
        }
        if (null != callback) {
            callback.setPlayerVisible(isVisible);
        }
    }

    public boolean isDimmed() {
        // True for any backdrop alpha below 0.8, including fully transparent and mid-fade values;
        // for example, alpha 0.4 during a fade returns true.
        return backView.getAlpha() < 0.8F;
    }

    public void setCallback(MiniPlayerHost host) {
        callback = host;
    }

    /**
     * Holds the animator through a WeakReference so that queued messages do not keep it alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class AnimHandler extends Handler {
        WeakReference<DarkModeViewAnimator> owner;

        public AnimHandler(DarkModeViewAnimator owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DarkModeViewAnimator host = owner.get();
            if (host == null) {
                return;
            }
            switch(msg.what) {
                case 1: //自动模式 显示controlbar
                    // The cover is hidden (alpha 0.8) and the player marked invisible only when
                    // the host's player is muted. Any exception from the lookup, such as one from
                    // a missing callback, is swallowed.
                    try {
                        final VideoPlayer videoPlayer = host.callback.getPlayer();
                        if (null != videoPlayer && videoPlayer.isMuted()) {
                            host.setCoverState(false, true);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }
}
