// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): hears the episode list of a video.
package com.tencent.qqlive.mediaplayer.episode;

public interface EpisodeCallBack {
    void onSuccess(EpisodeInfo info);

    void onFailure(EpisodeInfo info);

    boolean isCancelled();
}
