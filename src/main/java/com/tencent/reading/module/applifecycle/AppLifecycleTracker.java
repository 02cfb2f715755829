/*
 * Keeps one process-wide foreground/background state, driven by start and stop calls from
 * HostActivityLifecycle. onStart and onStop act only when the started flag changes. Each posts an
 * AppLifecycleEvent on the EventBus, 1 for foreground and 2 for background, with a source that a
 * preset pending source overrides once, then runs session and usage-time reports. markStatReport
 * and reportStop pair a start status with an end status. The first stop clears the initial flag,
 * which lets later starts be tagged as hot launches.
 */
package com.tencent.reading.module.applifecycle;

import com.tencent.odk.OdkListener;
import com.tencent.reading.boss.good.params.page.BossPageParams;
import com.tencent.reading.boss.good.report.ActionReport;
import com.tencent.reading.module.applifecycle.monitor.ActivityMonitor;
import com.tencent.reading.module.home.TabPreferences;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportTimer;
import com.tencent.reading.report.server.UseTimeReporter;
import com.tencent.reading.system.SystemTracker;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.launch.LaunchTracker;
import com.tencent.thinker.framework.base.lifecycle.AppLifecycleEvent;
import com.tencent.thinker.framework.core.video.preload2.DownloadSpeedReporter;

/**
 * APP 前后台生命周期跟踪器，由 {@link HostActivityLifecycle} 驱动。
 */
public class AppLifecycleTracker {

    // 是否已上报过开始状态，退后台时补报结束状态
    private volatile boolean statReportPending = false;

    // 初始状态，指冷启动后尚未经历过 onStop 的过程
    private volatile boolean initial = true;

    // 是否处于前台（onStart 之后、onStop 之前）
    private volatile boolean started;

    // 预设的来源，大于0时覆盖 onStart/onStop 传入的来源；以及调用者
    private volatile int pendingSource;
    private String currentCaller;

    private AppLifecycleTracker() {

    }

    /**
     * The holder class creates the instance on first call, relying on Java class initialization
     * for thread-safe lazy creation.
     */
    public static AppLifecycleTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isInitial() {
        return initial;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reads the same flag as isStarted.
     */
    public boolean isForeground() {
        return started;
    }

    public void setCaller(String caller) {
        this.currentCaller = caller;
    }

    /**
     * Used by whichever of onStart or onStop runs next and reset to 0 there; a value of 0 or below
     * leaves the passed source in effect.
     */
    public void setPendingSource(int source) {
        this.pendingSource = source;
    }

    public void onStop(int source) {
        // Repeated stops without a start between them are ignored, so the background reports run
        // once per foreground period.
        if (!started) {
            return;
        }
        started = false;
        initial = false;
        // 如果预设了来源，以预设为准
        int currentSource = pendingSource > 0 ? pendingSource : source;
        pendingSource = 0;
        // 通知 APP 退后台
        EventBus.getInstance().post(new AppLifecycleEvent(2, currentSource));
        // The event goes out before the reports, and ActivityMonitor is released and flushed last.
        reportStop();
        ActivityMonitor.getInstance().releaseAll();
        ActivityMonitor.getInstance().flushPending();
    }

    /**
     * 首次调用时上报一次开始状态
     */
    public void markStatReport() {
        // Sends at most one start status per foreground period; reportStop clears the flag after
        // sending the end status, so the next pause sends a start again.
        if (statReportPending) {
            return;
        }
        statReportPending = true;
        ActionReport.create().withStatus(true).send();
    }

    public void onStart(int source) {
        if (started) {
            return;
        }
        // 非首次 start
        if (!isInitial()) {
            // 打上热启动时间戳
            LaunchTracker.getInstance().markLaunch("hot");
        }
        started = true;
        // 如果预设了来源，以预设为准
        int currentSource = pendingSource > 0 ? pendingSource : source;
        pendingSource = 0;
        // 通知 APP 进前台
        EventBus.getInstance().post(new AppLifecycleEvent(1, currentSource));
        reportStart();
    }

    private void reportStart() {
        SystemTracker.onSessionStart();
        UseTimeReporter.getInstance().startApp();
        ReportTimer.endTimer("app");
        UseTimeReporter.getInstance().startTab(NavigateManager.getCurrentTabType());
        NavigateManager.reportTabExposure();
    }

    private void reportStop() {
        SystemTracker.onSessionEnd();

        UseTimeReporter.getInstance().endTab(NavigateManager.getCurrentTabType(), NavigateManager.getCurrentTabIndex());
        UseTimeReporter.getInstance().endApp(AppBackUtils.getCurrentPage());
        ReportTimer.reportTimerEnd("app", AppBackUtils.getCurrentPage());

        // 补报结束状态
        if (statReportPending) {
            statReportPending = false;
            ActionReport.create().withStatus(false).send();
        }

        // 提交缓存的统计事件
        BossReporter.commitAllEvents(new OdkListener() {
            @Override
            public void onReport() {
            }
        });

        DownloadSpeedReporter.getInstance().flush();

        // 保存当前 TAB 与频道
        TabPreferences.saveTab(BossPageParams.TAB);
        TabPreferences.saveChannel(BossPageParams.CHANNEL);
    }

    private static class SingletonHolder {
        private static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();
    }

}
