/*
 * Records how long after app start each start-up milestone is reached: splash shown and removed,
 * first sight, page list finished, container created, first cache and network load, and main
 * setup. Each on* method takes elapsedRealtime minus the app start time and logs it, behind a
 * static flag that lets only its first call in the process through. reportAppStartTime sends part
 * of these times as one analytics event, at most once, from a TaskExecutor task. It reads whatever
 * times are recorded when the task runs, so a milestone not reached yet goes out as 0.
 */
package com.tencent.reading.startup.boot;

import android.os.SystemClock;

import com.tencent.reading.module.applifecycle.AppLifecycleTracker;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

public class OnlineTimeTracker {
    /**
     * The flags are static while the times are instance fields, so when more than one tracker
     * exists, only the instance that first reaches a milestone stores its time.
     */
    private static AtomicBoolean splashShowFlag = new AtomicBoolean();
    private static AtomicBoolean splashRemoveFlag = new AtomicBoolean();
    private static AtomicBoolean firstSightFlag = new AtomicBoolean();
    private static AtomicBoolean pageListFlag = new AtomicBoolean();
    private static AtomicBoolean containerCreateFlag = new AtomicBoolean();
    private static AtomicBoolean firstCacheLoadFlag = new AtomicBoolean();
    private static AtomicBoolean firstNetDataLoadFlag = new AtomicBoolean();
    private static AtomicBoolean setupMainFlag = new AtomicBoolean();
    private static AtomicBoolean reportFlag = new AtomicBoolean();

    /**
     * Milliseconds since appStartTime; each stays 0 until its on* method records it.
     */
    private long splashShowTime;
    private long splashRemoveTime;
    private long firstSightTime;
    private long pageListTime;
    private long containerCreateTime;
    private long firstCacheLoadTime;
    private long firstNetDataLoadTime;
    private long setupMainTime;

    // app start time, taken after multidex
    private long appStartTime = Application.getInstance().getAppStartTimeFromBootAfterMultiDex();

    /**
     * appStartTime must be on the same since-boot clock as elapsedRealtime; for example, a start
     * of 5000 and a current reading of 6200 give 1200 ms.
     */
    private long elapsedSinceStart() {
        return SystemClock.elapsedRealtime() - appStartTime;
    }

    public void onSplashShow() {
        // compareAndSet lets only the first caller through, even when two threads call at once;
        // later calls neither overwrite the time nor log again.
        if (splashShowFlag.compareAndSet(false, true)) {
            splashShowTime = elapsedSinceStart();
            LogUploader.info("OnlineTimeTracker", "onSplashShow:" + splashShowTime);
        }
    }

    public void onSplashRemove() {
        if (splashRemoveFlag.compareAndSet(false, true)) {
            splashRemoveTime = elapsedSinceStart();
            LogUploader.info("OnlineTimeTracker", "onSplashRemove:" + splashRemoveTime);
        }
    }

    public void onFirstSight() {
        if (firstSightFlag.compareAndSet(false, true)) {
            firstSightTime = elapsedSinceStart();
            LogUploader.info("OnlineTimeTracker", "onFirstSight:" + firstSightTime);
        }
    }

    public void onPageListFinished() {
        if (pageListFlag.compareAndSet(false, true)) {
            pageListTime = elapsedSinceStart();
            LogUploader.info("OnlineTimeTracker", "onPageListFinished:" + pageListTime);
        }
    }

    public void onContainerCreate() {
        if (containerCreateFlag.compareAndSet(false, true)) {
            containerCreateTime = elapsedSinceStart();
            LogUploader.info("OnlineTimeTracker", "onContainerCreate: " + containerCreateTime);
        }
    }

    public void onFirstCacheLoad() {
        if (firstCacheLoadFlag.compareAndSet(false, true)) {
            firstCacheLoadTime = elapsedSinceStart();
            LogUploader.info("OnlineTimeTracker", "onFirstCacheLoad: " + firstCacheLoadTime);
        }
    }

    public void onFirstNetDataLoad() {
        if (firstNetDataLoadFlag.compareAndSet(false, true)) {
            firstNetDataLoadTime = elapsedSinceStart();
            LogUploader.info("OnlineTimeTracker", "onFirstNetDataLoad: " + firstNetDataLoadTime);
        }
    }

    public void onSetupMain() {
        if (setupMainFlag.compareAndSet(false, true)) {
            setupMainTime = elapsedSinceStart();
            LogUploader.info("OnlineTimeTracker", "onSetupMain: " + setupMainTime);
        }
    }

    /*
     * The names a detail page opened at start-up (from a push or link) uses for the same
     * milestones: its first frame is the first sight, its content being ready ends the page load,
     * and then the start-up times are sent.
     */

    public void reportPageShow() {
        onFirstSight();
    }

    public void reportPageHide() {
        onPageListFinished();
    }

    public void reportReadState() {
        reportAppStartTime();
    }

    public void reportAppStartTime() {
        // Returns without touching reportFlag while AppLifecycleTracker's isInitial() is false, so
        // a later call can still send the report.
        if (!AppLifecycleTracker.getInstance().isInitial()) {
            return;
        }
        // The flag is set before the task is submitted, so the event is sent at most once and is
        // not retried even if the task throws.
        if (reportFlag.compareAndSet(false, true)) {
            TaskExecutor.submit(new NamedTask("report_app_startime") {
                @Override
                public void run() {
                    try {
                        // Only the multidex, first-sight, splash show, splash remove and page-list
                        // times are sent; the container, cache, network and main-setup times are
                        // logged but not included.
                        Properties properties = new PropertiesSafeWrapper();
                        properties.setProperty("key_multidex_time", String.valueOf(Application.getInstance().getDoMultidexTime()));
                        properties.setProperty("key_first_sight_time", String.valueOf(firstSightTime));
                        properties.setProperty("key_splash_start_time", String.valueOf(splashShowTime));
                        properties.setProperty("key_splash_remove_time", String.valueOf(splashRemoveTime));
                        // key_appstartime carries the page-list-finished time, not a separate
                        // start measurement.
                        properties.setProperty("key_appstartime", String.valueOf(pageListTime));
                        properties.setProperty("key_app_start_from", AppBackUtils.getStartFrom());
                        properties.setProperty("key_app_first_start_tab", NavigateManager.getCurrentTabType());
                        BossReporter.trackEventWithProps(Application.getInstance(), "boss_appstartime_page_list_finished", properties);
                    } catch (Exception ignored) { }
                }
            }, 3);

        }
    }

}
