package com.tencent.reading.report.server;

import android.content.Context;

/**
 * The stay on a channel page, timed by UseTimeReporter from resume to pause. A video page keeps
 * its own stay time, so for it nothing is timed here.
 */
public class PageStayReporter {

    public static void reportResume(boolean isVideoPage, Context context, String channelId) {
        if (!isVideoPage) {
            UseTimeReporter.getInstance().startChannel(channelId);
        }
    }

    public static void reportPause(boolean isVideoPage, boolean isVideoPageShown, Context context, String channelId) {
        if (!isVideoPage && !isVideoPageShown) {
            UseTimeReporter.getInstance().endChannel(channelId);
        }
    }
}
