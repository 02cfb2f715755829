package com.tencent.vas.adsdk.gamedispatch;

/**
 * Told when a requested game ad's view data has arrived (or failed): whether it succeeded, the
 * content id the ad was asked for, and the view that shows it.
 */
public interface GameAdObserver {

    void onReqGameAdViewData(boolean success, String adId, GameDownloadView gameDownloadView);

    /** The factory's name for the same report. */
    default void onResult(boolean success, String adId, GameDownloadView gameDownloadView) {
        onReqGameAdViewData(success, adId, gameDownloadView);
    }
}
