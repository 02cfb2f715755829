package com.tencent.reading.mediaselector;

/**
 * The options of the media selection being made: how many media may be picked, which kind, and
 * whether the grid offers the camera. selectMode 1 picks a single media.
 */
public class MediaSelectorConfig {
    private static MediaSelectorConfig instance = new MediaSelectorConfig();

    public int maxSelectNum = 9;
    public int mimeType = MediaSelector.TYPE_IMAGE;
    public boolean showCamera;
    public int selectMode;

    public static MediaSelectorConfig getInstance() {
        return instance;
    }

    static void set(MediaSelectorConfig config) {
        instance = config;
    }
}
