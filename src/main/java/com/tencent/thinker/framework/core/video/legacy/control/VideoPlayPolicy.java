/*
 * Decides whether a video item takes the video info service path, and SwitchingMediaPlayer uses
 * that answer to pick one of its two players. The answer needs the reporter to be enabled, and
 * then either a remote-config flag or an item that passes both VideoItemHelper checks. The flag is
 * read once and cached.
 */
package com.tencent.thinker.framework.core.video.legacy.control;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.player.VideoPlayControl;
import com.tencent.thinker.framework.core.video.report.VideoReporter;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

public class VideoPlayPolicy {

    private static VideoPlayPolicy instance = new VideoPlayPolicy();

    /**
     * -1 means the remote flag has not been read yet. After the first read the field holds
     * whatever useVideoInfoService returned, and only 1 counts as enabled.
     */
    private int videoInfoServiceState = -1;

    public static VideoPlayPolicy getInstance() {
        return instance;
    }

    public boolean canPlayItem(Item item) {
        // both checks always run
        boolean isVideoItem = VideoItemHelper.isVideoItem(item);
        boolean isValidVideo = VideoItemHelper.isValidVideo(item);
        return isVideoItem && isValidVideo;
    }

    public boolean shouldUseVideoInfo(Item item) {
        // Evaluated left to right with short-circuiting. With the reporter disabled the result is
        // false and neither the flag nor the item is checked. With the flag at 1 the item is not
        // looked at.
        return VideoReporter.isEnabled() && (isUseVideoInfoService() || canPlayItem(item));
    }

    /**
     * Whether this item is played through the video info service.
     */
    public boolean isUseVideoInfoService(Item item) {
        return shouldUseVideoInfo(item);
    }

    public synchronized boolean isUseVideoInfoService() {
        if (videoInfoServiceState < 0) {
            // Read only once, so later remote-config changes are not seen by this instance;
            // synchronized makes a second concurrent first caller wait and then find the value
            // already set.
            videoInfoServiceState = getVideoPlayControl().useVideoInfoService();
        }
        return videoInfoServiceState == 1;
    }

    private VideoPlayControl getVideoPlayControl() {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (remoteConfig != null && remoteConfig.getVideoPlayControl() != null) {
            return remoteConfig.getVideoPlayControl();
        } else {
            // When the remote config or its control is absent, a default-constructed control is
            // used, and its answer is what gets cached.
            return new VideoPlayControl();
        }
    }
}
