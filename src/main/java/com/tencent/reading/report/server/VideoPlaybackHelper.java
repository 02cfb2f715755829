/*
 * Adjusts channel timing in UseTimeReporter based on whether the host's global video view is
 * playing or in full screen, and can stop that view's play time tracker or pause its player. Apart
 * from trackVideoPlayTime, every method casts the context to SplashActivity, so any other context
 * type makes the cast throw.
 */
package com.tencent.reading.report.server;

import android.content.Context;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayHost;

public class VideoPlaybackHelper {
    public static void stopVideoTracking(boolean isLeaveChannel, Context context, String channel) {
        // Calls startChannel on leaving a channel, or when no video is playing and none is in full
        // screen.
        if (isLeaveChannel || (!isGlobalVideoPlaying(context) && !hasVisibleVideoView(context))) {
            UseTimeReporter.getInstance().startChannel(channel);
        }
    }

    public static void handleVideoState(boolean isSwitchChannel, boolean isLifeCircleStop, Context context, String currentChannel) {
        // Ends channel timing under the same condition as stopVideoTracking. Only a channel switch
        // also stops the video's play time tracker.
        if (isSwitchChannel || (!isGlobalVideoPlaying(context) && !hasVisibleVideoView(context))) {
            UseTimeReporter.getInstance().endChannel(currentChannel);
            if (isSwitchChannel) {
                trackVideoPlayTime(context);
            }
        }
        // Pausing depends only on the lifecycle flag, not on the channel condition above.
        if (isLifeCircleStop) {
            pauseVideoView(context);
        }
    }

    private static boolean isGlobalVideoPlaying(Context context) {
        SplashActivity splashActivity = (SplashActivity) context;
        GlobalVideoPlayManager mgr = splashActivity.getGlobalVideoPlayMgr();
        return mgr != null && mgr.getVideoView() != null && mgr.getVideoView().isPlayerPlaying();
    }

    private static boolean hasVisibleVideoView(Context context) {
        SplashActivity splashActivity = (SplashActivity) context;
        GlobalVideoPlayManager mgr = splashActivity.getGlobalVideoPlayMgr();
        if (mgr == null) {
            return false;
        }
        ScrollVideoHolderView view = mgr.getVideoView();
        // Despite the method name, this checks full-screen playback only, not whether the view is
        // visible.
        return view != null && view.isFullScreenPlaying();
    }

    public static void trackVideoPlayTime(Context context) {
        // Checks the type with instanceof instead of casting, so other contexts return quietly.
        // Any missing manager, view or tracker also ends the call without effect.
        if (!(context instanceof VideoPlayHost)) {
            return;
        }
        final GlobalVideoPlayManager mgr = ((VideoPlayHost) context).getGlobalVideoPlayMgr();
        if (mgr == null) {
            return;
        }
        final ScrollVideoHolderView view = mgr.getVideoView();
        if (view == null || view.getPlayTimeTracker() == null) {
            return;
        }
        view.getPlayTimeTracker().stopTracking();
    }

    private static void pauseVideoView(Context context) {
        SplashActivity splashActivity = (SplashActivity) context;
        GlobalVideoPlayManager mgr = splashActivity.getGlobalVideoPlayMgr();
        if (mgr == null) {
            return;
        }
        ScrollVideoHolderView view = mgr.getVideoView();
        if (view == null) {
            return;
        }
        view.pausePlayer();
    }
}
