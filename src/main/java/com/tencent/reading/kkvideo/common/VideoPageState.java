package com.tencent.reading.kkvideo.common;

/**
 * The boss page name of the video page now on screen, or "" when none is; the detail page sets it
 * on create and clears it on destroy.
 */
public final class VideoPageState {

    private static volatile String currentPage = "";

    private VideoPageState() {
    }

    public static void setCurrentPage(String page) {
        currentPage = page != null ? page : "";
    }
}
