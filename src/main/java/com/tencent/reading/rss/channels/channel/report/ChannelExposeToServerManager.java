/*
 * Process-wide holder of one ExposeReportManager, which wraps a ChannelExposeReporter whose store
 * name is "channel_exposure.db". Callers push exposure events through addExposureEvent, and app
 * foreground and background transitions queue reporter upkeep through TaskExecutor. The upkeep
 * runs only when the reporter's monitor switch is on.
 */
package com.tencent.reading.rss.channels.channel.report;

import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.module.rad.report.ExposeReportManager;
import com.tencent.reading.system.Application;

public class ChannelExposeToServerManager {
    private static String TAG = "ChannelExposeToServerManager";

    private ExposeReportManager<ChannelExposeReporter> reporter;

    /**
     * Holder-class idiom: the instance, and the reporter it builds, is created on the first
     * getInstance call, and class initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final ChannelExposeToServerManager INSTANCE = new ChannelExposeToServerManager();
    }

    public static ChannelExposeToServerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ChannelExposeToServerManager() {
        reporter = new ExposeReportManager<>(Application.getInstance(), new ChannelExposeReporter("reportActualExpose", "channel_exposure.db"), TaskScheduler.getInstance());
    }

    public void onForeground() {
        // The switch is checked when the transition happens, not when the queued task later runs.
        if (reporter.getReporter().isReportMonitorOpen()) {
            TaskExecutor.execute(new NamedTask("ChannelExposeToServerManager#onForeground") {
                @Override
                public void run() {
                    // On foreground, cached reports are loaded first so the scheduled report can
                    // include them.
                    reporter.loadFromCache();
                    reporter.scheduleReport();
                }
            }, 3);
        }
    }

    public void onBackground() {
        if (reporter.getReporter().isReportMonitorOpen()) {
            TaskExecutor.execute(new NamedTask("ChannelExposeToServerManager#onBackground") {
                @Override
                public void run() {
                    // Order on background: persist pending data, report everything, drop expired
                    // entries, then reload what remains.
                    reporter.saveToDb();
                    reporter.reportAll();
                    reporter.clearExpired();
                    reporter.loadFromCache();
                }
            }, 3);
        }
    }

    public void addExposureEvent(ExposureReportEvent e) {
        // Unlike the lifecycle hooks, adding events is not gated by the monitor switch.
        reporter.addEvent(e);
    }
}
