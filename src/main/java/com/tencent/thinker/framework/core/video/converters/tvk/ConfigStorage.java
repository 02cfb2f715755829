package com.tencent.thinker.framework.core.video.converters.tvk;

/**
 * Where the video play config is fetched from: the primary address and the backup one used while
 * the primary is paused.
 */
public class ConfigStorage {

    public static final String CONFIG_URL = "https://reader.example/video/config";

    public static final String BACKUP_CONFIG_URL = "https://reader.example/video/config_backup";
}
