package com.tencent.reading.video.immersive;

import android.content.Context;

import com.tencent.reading.video.base.BaseVideoManager;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoPresenter;
import com.tencent.thinker.framework.core.video.compat.VideoPlayerCompat;
import com.tencent.thinker.framework.core.video.player.PlayerFactory;

/**
 * Holds the one player the immersive page plays all its videos with, one after another.
 */
public class ImmersiveVideoManager extends BaseVideoManager<ImmersiveVideoPresenter, VideoPlayerCompat> {

    public ImmersiveVideoManager(Context context, ImmersiveVideoPresenter presenter) {
        super(context, presenter);
    }

    /**
     * Created on first use; this manager hears its playback events.
     */
    @Override
    public VideoPlayerCompat getPlayer() {
        if (player == null) {
            player = PlayerFactory.createCompatView(context);
            player.setPlayerListener(this);
        }
        return player;
    }

    @Override
    public void onStart() {
        presenter.onPlayStart();
    }
}
