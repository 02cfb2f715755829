// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): preloads the start of videos.
package com.tencent.thumbplayer.api.proxy;

public interface ITPPreloadProxy {
    interface IPreloadListener {
        void onPrepareSuccess();

        void onPrepareError();

        void onPrepareDownloadProgressUpdate(int percent, int fileSize, long preloadSize, long preloadDuration);
    }

    void setPreloadListener(IPreloadListener listener);

    /** The id of the preload task, or -1. */
    int startPreload(String fileId, TPDownloadParamData param);
}
