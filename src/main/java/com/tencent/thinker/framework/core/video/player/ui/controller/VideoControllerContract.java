/*
 * Declares the contracts linking a video controller's view, its presenter and the listener that
 * hears about playback. A ControllerPresenter receives playback events as a PlaybackListener and
 * reports outward through its ControllerListener callback. A ControllerView owns the presenter and
 * takes touch and key input, and ModeSwitchable gives views and surfaces a mode setter on top of
 * presenter binding.
 */
package com.tencent.thinker.framework.core.video.player.ui.controller;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.thinker.framework.core.video.model.VideoDefinition;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts;

import java.util.List;

public interface VideoControllerContract {
    /**
     * 播放器控制器
     */
    interface ControllerListener {

        /**
         * BaseControllerPresenter calls this with an integer code after each handled playback
         * event.
         */
        void onPlayStateChanged(int state);

        void onPlayProgressChanged(long pos, long total, boolean forceUpdate);

        void onSingleTapConfirmedManually(MotionEvent e);

        void onDoubleTapManually(MotionEvent e);

        void onSetControllerMode(int mode);
    }

    interface ControllerPresenter<V extends ControllerView> extends VideoPlayerContracts.PlaybackListener {

        V getView();

        void setCallback(ControllerListener callback);

        ControllerListener getCallback();

        /**
         * The listener that switches the controller's mode; the presenter's callback.
         */
        default ControllerListener getModeSwitchable() {
            return getCallback();
        }

        /**
         * The presenter's callback, under the name some views ask for it.
         */
        default ControllerListener getControllerCallback() {
            return getCallback();
        }
    }

    /**
     * Adds nothing to ModeSwitchable; a surface only needs a mode setter and presenter binding.
     */
    interface ControllerSurface extends ModeSwitchable {

    }

    interface ControllerView<P extends ControllerPresenter> extends ModeSwitchable {

        void onDataChanged(VideoDefinition item, List<VideoDefinition> nextList, boolean isAd);

        void toggleControls();

        boolean isControlsVisible();

        /**
         * Alias of isControlsVisible for callers that ask whether the controls are showing.
         */
        default boolean isShowing() {
            return isControlsVisible();
        }

        /**
         * The definitions changed: the one playing now and all there are. Controllers without a
         * definition picker ignore it.
         */
        default void updateDefinition(VideoDefinition current, List<VideoDefinition> all, boolean changed) {
        }

        boolean dispatchTouch(MotionEvent event);

        boolean onKeyDown(int keyCode, KeyEvent event);

        P getControllerPresenter();

        VideoPlayerContracts.PlayerBuilder getPlayerPresenter();

        String getChannelId();
    }

    /**
     * The boolean from setControllerMode says whether the mode was applied;
     * BaseVideoControllerView returns false for -1 or a repeat.
     */
    interface ModeSwitchable extends VideoPlayerContracts.PresenterBinder {
        /**
         * 切换控制器的形态
         */
        boolean setControllerMode(int mode);
    }
}
