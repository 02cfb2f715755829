// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): makes players. There is no video engine here: a player fails its prepare through the error
// listener (type 1000, code -1) and never plays.
package com.tencent.thumbplayer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.tencent.thumbplayer.adapter.ITPPlayerAdapter;

import java.util.Map;

public class TPPlayerFactory {

    public static ITPPlayer createTPPlayer(Context context) {
        return new EnginelessPlayer();
    }

    private static class EnginelessPlayer implements ITPPlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ITPPlayerAdapter mPlayerAdapter = new ITPPlayerAdapter() {
            @Override
            public boolean isPlaying() {
                return false;
            }
        };
        private ITPPlayerListener.IOnErrorListener errorListener;
        private String url;

        @Override
        public void setSurface(Surface surface) {
        }

        @Override
        public void setVideoInfo(TPVideoInfo videoInfo) {
        }

        @Override
        public void setDataSource(String url) {
            this.url = url;
        }

        @Override
        public void setDataSource(String url, Map<String, String> headers) {
            this.url = url;
        }

        @Override
        public ITPPlayerProxy getPlayerProxy() {
            return null;
        }

        @Override
        public void prepareAsync() {
            if (TPPlayerMgr.sLogListener != null) {
                TPPlayerMgr.sLogListener.w("TPPlayer", "no video engine for " + url);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onError(EnginelessPlayer.this, 1000, -1, 0, 0);
                    }
                }
            });
        }

        @Override
        public void start() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void reset() {
            handler.removeCallbacksAndMessages(null);
            url = null;
        }

        @Override
        public void release() {
            reset();
        }

        @Override
        public void seekTo(int positionMs) {
        }

        @Override
        public long getCurrentPositionMs() {
            return 0;
        }

        @Override
        public long getDurationMs() {
            return 0;
        }

        @Override
        public int getVideoWidth() {
            return 0;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }

        @Override
        public int getBufferPercent() {
            return 0;
        }

        @Override
        public void setOutputMute(boolean mute) {
        }

        @Override
        public void setOnPreparedListener(ITPPlayerListener.IOnPreparedListener listener) {
        }

        @Override
        public void setOnCompletionListener(ITPPlayerListener.IOnCompletionListener listener) {
        }

        @Override
        public void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener) {
        }

        @Override
        public void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener) {
        }

        @Override
        public void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener) {
            this.errorListener = listener;
        }

        @Override
        public void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener) {
        }
    }
}
