/*
 * Sends three player-usage events through KkVideoReporter, each with one parameter holding the
 * given integer as a string.
 */
package com.tencent.reading.kkvideo.detail.small;

import com.tencent.reading.kkvideo.report.KkVideoReporter;

public class VideoMultiPlayerStats {
    public static void reportMultiPlayerServerEnable(int enable) {
        KkVideoReporter.report("boss_video_mutli_player_server_enable", "enable", String.valueOf(enable));
    }

    public static void reportMultiPlayerAllEnable(int enable) {
        KkVideoReporter.report("boss_video_mutli_player_all_enable", "enable", String.valueOf(enable));
    }

    public static void reportMultiPlayerUse(int use) {
        KkVideoReporter.report("boss_video_mutli_player_use", "use", String.valueOf(use));
    }
}
