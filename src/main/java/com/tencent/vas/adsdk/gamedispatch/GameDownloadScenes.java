package com.tencent.vas.adsdk.gamedispatch;

/**
 * Where a game download view is shown; the values are those of GameDownloadCard's card types.
 */
public enum GameDownloadScenes {
    TYPE_VIDEO_DEFAULT(-1),
    TYPE_VIDEO_IMMERSION(0),
    TYPE_VIDEO_SMALL(1),
    TYPE_VIDEO_FEEDS(2);

    private final int value;

    GameDownloadScenes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
