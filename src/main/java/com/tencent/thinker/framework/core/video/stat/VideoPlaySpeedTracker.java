package com.tencent.thinker.framework.core.video.stat;

import com.tencent.thinker.framework.core.video.preload2.DownloadSpeedReporter;

/**
 * The per-video play event reporter under the name some callers use; see
 * {@link DownloadSpeedReporter}.
 */
public class VideoPlaySpeedTracker extends DownloadSpeedReporter {

    private VideoPlaySpeedTracker() {
    }
}
