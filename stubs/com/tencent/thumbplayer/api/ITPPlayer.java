// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): the player.
package com.tencent.thumbplayer.api;

import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public interface ITPPlayer {
    void setSurface(Surface surface);

    void setVideoInfo(TPVideoInfo videoInfo);

    void setDataSource(String url);

    void setDataSource(String url, Map<String, String> headers);

    ITPPlayerProxy getPlayerProxy();

    void prepareAsync() throws IOException;

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(int positionMs);

    long getCurrentPositionMs();

    long getDurationMs();

    int getVideoWidth();

    int getVideoHeight();

    int getBufferPercent();

    void setOutputMute(boolean mute);

    void setOnPreparedListener(ITPPlayerListener.IOnPreparedListener listener);

    void setOnCompletionListener(ITPPlayerListener.IOnCompletionListener listener);

    void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener);

    void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener);

    void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener);
}
