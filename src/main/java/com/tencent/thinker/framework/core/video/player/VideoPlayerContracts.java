/*
 * Contracts between a player view and the object that drives playback. PlaybackListener lists the
 * lifecycle callbacks, and PlayerView joins them with presenter binding and access to the render
 * and controller views. PlayerBuilder is the driving side: fluent control methods plus the
 * PlayerStateQuery state checks. ItemPlayerBuilder adds loading from an Item together with page
 * parameters.
 */
package com.tencent.thinker.framework.core.video.player;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.model.VideoDefinition;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.player.state.PlayerStateQuery;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract.ControllerView;
import com.tencent.thinker.libs.video.player.renderview.RenderView;

import java.util.Map;

public interface VideoPlayerContracts {

    interface PlaybackListener {
        void onOpen();
        void onRenderFirstFrame();
        void onBufferingStart();
        void onBufferingEnd();
        void onStart();
        /**
         * isForcePause tells the view whether the pause was forced rather than requested normally.
         */
        void onPause(boolean isForcePause);
        void onResume();
        /**
         * Carries the player's what and extra codes unchanged.
         */
        void onError(int what, int extra);
        void onStop();
        void onCompletion();
        void onRelease();
        void onReset();
        void onLifecycleStop();
    }

    interface PlayerView extends PresenterBinder, PlaybackListener {

        RenderView getRenderView();

        ControllerView getControllerView();

        int getScaleType();

        void setScaleType(int type);

    }

    interface PresenterBinder {
        /**
         * Takes the raw PlayerBuilder type, so a builder with any R can be bound.
         */
        void setPresenter(PlayerBuilder presenter);
        void bindItem(VideoData item);
    }

    /**
     * R is the concrete builder type, so chained calls such as pause(true).stop().attach() keep
     * returning that type.
     */
    interface PlayerBuilder<R extends PlayerBuilder> extends PlayerStateQuery {
        RenderView getRenderView();

        R bindAll();

        R seekTo(int type);

        /**
         * {@link #seekTo(int)} under the name some callers use.
         */
        R withScaleType(int position);

        /**
         * True when the player view fills the screen.
         */
        boolean isFullScreen();

        /**
         * The window lost (true) or regained focus: the sound is lowered meanwhile.
         */
        void notifyFocusChanged(boolean lost);

        R switchDefinition(VideoDefinition callback);

        VideoDefinition getCallback();

        R pause(boolean on);

        boolean isPlaying();

        R release();

        R stop();

        R withView(PlayerView view);

        R setMute(boolean on);

        boolean isAutoPlay();

        R resume();

        R attach();

        R detach();

        R start();

        long getStartPosition();

        long getCurrentPosition();

        VideoData getVideoData();

        /**
         * The definition entry playing now.
         */
        VideoDefinition getVideoManager();

        long getDuration();
    }

    /**
     * Fixes R to the raw PlayerBuilder, so inherited fluent calls return PlayerBuilder, and a
     * chain needs a cast to get back to ItemPlayerBuilder; only setItemAndParams and load return
     * ItemPlayerBuilder directly.
     */
    interface ItemPlayerBuilder extends PlayerBuilder<PlayerBuilder> {
        ItemPlayerBuilder setItemAndParams(Item item, Map<String, String> pageParams);

        ItemPlayerBuilder load(Item item, Map<String, String> pageParams);

        boolean isBuffering();

        PlayerBuilder doResume();

        /**
         * Attaches the view, as {@link #withView(PlayerView)} does.
         */
        default PlayerBuilder setView(PlayerView view) {
            // Default method, so implementations only write withView and both names attach the
            // view the same way.
            return withView(view);
        }
    }
}
