package com.tencent.reading.video.ad.immersive.view;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.events.AdReportEvents;

/**
 * Contract between the download button of an immersive video ad and the presenter that runs the
 * app download behind it.
 */
public interface ImmersiveDownloadContract {

    interface AdDownloadView {
        Context getContext();

        /** Shows one of the download states (not started, downloading, paused, done, installed). */
        void setState(int state);

        /** Shows the download progress in percent. */
        void showProgress(float progress);

        DownloadInfo getTaskInfo();

        Item getItemInfo();

        AdReportEvents.ClickArea getClickArea();

        /** Whether the installed app is opened right after the install. */
        boolean getDownloadSource();

        /** Whether a click is also reported to the MMA monitor. */
        boolean shouldReportMma();

        /** Whether something is laid over the button, hiding it. */
        boolean isOverlayShown();

        /** Whether the ad's video plays by itself. */
        boolean isAutoPlayEnabled();
    }

    interface AdDownloadPresenter {
        /** Subscribes to the download events of the view's task. */
        void start();

        void release();

        /** Reads the task's current state and shows it on the view. */
        void initState();

        void setSourceId(String sourceId);

        /** Runs the user's action (start, pause, resume, install, open) on the task. */
        void performAction(int action);
    }
}
