// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): its settings.
package com.tencent.qqlive.mediaplayer.config;

public class MediaPlayerConfig {
    public static class PlayerConfig {
        public static int cache_default_service_type = 1;
        public static String preload_download_folder = "tvk_preload";
    }
}
