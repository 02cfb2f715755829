// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): makes players and the preload cache manager.
package com.tencent.qqlive.mediaplayer.wrapper;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.api.TVK_ICacheMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class MediaPlayerFactory {

    private static final MediaPlayerFactory INSTANCE = new MediaPlayerFactory();

    public static MediaPlayerFactory getProxyFactoryInstance() {
        return INSTANCE;
    }

    public TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase view) {
        return new MediaPlayerManager(context, view);
    }

    public TVK_ICacheMgr getCacheMgr(Context context) {
        return new TVK_ICacheMgr() {
        };
    }
}
