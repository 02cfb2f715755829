/*
 * Base card holder that pairs a player view with a controller view and receives the controller's
 * callbacks, all empty by default.
 */
package com.tencent.reading.video.base;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;

public abstract class VideoControllerViewHolder<VideoView extends VideoPlayerContracts.PlayerView,
        ControllerView extends VideoControllerContract.ControllerView> extends BaseCardHolder implements VideoControllerContract.ControllerListener {

    public Item currentItem;

    public VideoView videoView;

    public ControllerView controllerView;

    public VideoControllerViewHolder(View v) {
        super(v);
        // Both init hooks run inside this constructor, before any subclass field initializers, so
        // they must not depend on subclass fields set at declaration; the video view is set up
        // before the controller.
        initVideoView();
        initController();
    }

    public abstract void initVideoView();

    public abstract void initController();

    @Override
    public void onSetControllerMode(int row) {

    }

    @Override
    public void onPlayProgressChanged(long position, long duration, boolean fromUser) {

    }

    @Override
    public void onPlayStateChanged(int state) {

    }

    @Override
    public void onSingleTapConfirmedManually(MotionEvent event) {

    }

    @Override
    public void onDoubleTapManually(MotionEvent event) {

    }
}
