package com.tencent.thinker.framework.core.video.converters;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.thinker.framework.core.video.model.VideoData;

/**
 * Converts a play info that names a video by its vid. Resolving a vid needs Tencent's video info
 * service, which this build does not reach; a play info that already carries the stream address
 * is played from that address, any other fails with an error.
 */
public class PrefsEditor extends BasePlayInfoConverter {

    /**
     * Error code for a vid that could not be resolved.
     */
    private static final int ERROR_NO_VIDEO_SERVICE = -2;

    @Override
    public void setPlayInfo(SourcePlayInfo sourcePlayInfo) {
        super.setPlayInfo(sourcePlayInfo);
        if (isCancelled() || callback == null) {
            return;
        }
        Uri uri = sourcePlayInfo != null && !TextUtils.isEmpty(sourcePlayInfo.videoUrl) ? PlayUtils.parseUri(sourcePlayInfo.videoUrl) : null;
        if (uri == null || uri == Uri.EMPTY) {
            callback.onError(ERROR_NO_VIDEO_SERVICE, "no video info service for vid " + (sourcePlayInfo != null ? sourcePlayInfo.vid : null));
            return;
        }
        VideoData videoData = new VideoData();
        videoData.name = sourcePlayInfo.defn;
        videoData.url = uri;
        videoData.expireAt = sourcePlayInfo.expireTimestamp;
        cache.cacheInfo(sourcePlayInfo, videoData);
        callback.onSuccess(videoData);
    }
}
