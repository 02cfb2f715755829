/*
 * Times each stage of a cold start and sends the durations as one event, from the application
 * proxy's creation through the splash screen and its ad request to the home list's first load and
 * automatic refresh. Each on… marker is guarded by its own static AtomicBoolean, so only its first
 * call records SystemClock.elapsedRealtime() into the matching field. The mark… and other short
 * methods further down only forward to those markers. tryReportStartup and reportStartupTimes gate
 * submission on lifecycle state, task readiness, the auto-refresh mark, a single-use submitted
 * flag, no trip to the background and an unchanged process name. They then build and send the
 * properties on a TaskExecutor task.
 */
package com.tencent.reading.startup.boot;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.reading.boss.good.report.PageStayReport;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.module.applifecycle.AppLifecycleTracker;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.boss.ProcessReportHelper;
import com.tencent.reading.shareprefrence.VersionPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

public class StartupTimeTracker {

    /**
     * Every guard flag is static, so each stage is marked at most once per process however many
     * trackers are built. The recorded times are plain instance fields of whichever tracker made
     * the first call.
     */
    private static AtomicBoolean processNameLoaded = new AtomicBoolean();
    private static AtomicBoolean flagAppProxyCreateStart = new AtomicBoolean();
    private static AtomicBoolean flagAppProxyCreateFinish = new AtomicBoolean();
    private static AtomicBoolean flagSplashActivityCreateStart = new AtomicBoolean();
    private static AtomicBoolean flagSplashActivityCreateFinish = new AtomicBoolean();
    private static AtomicBoolean flagSplashFirstSight = new AtomicBoolean();
    private static AtomicBoolean flagSplashSetupStart = new AtomicBoolean();
    private static AtomicBoolean flagSplashTadRequestStart = new AtomicBoolean();
    private static AtomicBoolean flagSplashTadRequestFinish = new AtomicBoolean();
    private static AtomicBoolean flagSplashShowStart = new AtomicBoolean();
    private static AtomicBoolean flagSplashRemove = new AtomicBoolean();
    private static AtomicBoolean flagHomeShowStart = new AtomicBoolean();
    private static AtomicBoolean flagListRequestStart = new AtomicBoolean();
    private static AtomicBoolean flagListRequestFinish = new AtomicBoolean();
    private static AtomicBoolean flagListDataReady = new AtomicBoolean();
    private static AtomicBoolean flagListShowFinished = new AtomicBoolean();
    private static AtomicBoolean flagListAutoRefreshShowFinish = new AtomicBoolean();

    /**
     * Set by the first reportStartupTimes call that passes every earlier gate. Once set, no later
     * call reports, even when that call then drops its report for a background trip or a process
     * mismatch.
     */
    private static AtomicBoolean reportSubmitted = new AtomicBoolean();

    private static AtomicBoolean flagActivityCreateStart = new AtomicBoolean();
    private static AtomicBoolean flagEnterBackground = new AtomicBoolean();
    private static AtomicBoolean flagNavigationBarShow = new AtomicBoolean();

    /**
     * isNeedServerShowFinish decides whether tryReportStartup acts at all, and makes
     * reportStartupTimes wait for the auto-refresh mark. isAllTaskReady must be true before any
     * report. hasChannelChanged zeroes the auto-refresh time in the report.
     */
    private static AtomicBoolean isNeedServerShowFinish = new AtomicBoolean();
    private static AtomicBoolean isAllTaskReady = new AtomicBoolean();
    private static AtomicBoolean hasChannelChanged = new AtomicBoolean();

    /**
     * Written only by recordStep, which keeps here the time of the last step recorded on the main
     * thread.
     */
    private long mainThreadTime = 0;

    // 进程
    private String processName;

    /**
     * Times are elapsedRealtime milliseconds and stay 0 for any stage never marked. The report
     * subtracts them in pairs, and only some stages are checked for a value above 0 before use.
     */
    private long navigationBarShowTime;

    private long appProxyCreateStartTime;
    private long appProxyCreateFinishTime;
    private long splashCreateStartTime;
    private long splashCreateFinishTime;
    private long splashFirstSightTime;
    private long splashSetupStartTime;
    private long tadRequestStartTime;
    private long tadRequestFinishTime;
    private long splashShowStartTime;
    private long splashRemoveTime;
    private long homeShowStartTime;
    private long listRequestStartTime;
    private long listRequestFinishTime;
    private long listDataReadyTime;
    private long listShowFinishTime;
    private long listAutoRefreshShowTime;
    private long activityCreateStartTime;
    private long appStartTime;

    public StartupTimeTracker() {
        // This start time is the base that key_application_init_cost_time and the page-stay report
        // measure from.
        appStartTime = Application.getInstance().getAppStartTimeFromBootAfterMultiDex();

        // The static flag lets only the first tracker constructed in the process read the process
        // name, and trackers built later keep processName null. reportStartupTimes compares this
        // value with the current process name and reports nothing when they differ.
        if (processNameLoaded.compareAndSet(false, true)) {
            processName = ProcessReportHelper.getInstance().getProcessName();
        }
    }

    /**
     * 设置ApplicationProxyCreate的开始时间
     */
    public void onApplicationProxyCreateStart() {
        // compareAndSet turns repeat calls into no-ops, so the time from the first call is the one
        // kept. The same pattern guards every marker below.
        if (flagAppProxyCreateStart.compareAndSet(false, true)) {
            appProxyCreateStartTime = getElapsedRealtime();
            recordStep("onApplicationProxyCreateStart !!");
        }
    }

    /**
     * 设置ApplicationProxyCreate的结束时间
     */
    public void onApplicationProxyCreateFinish() {
        if (flagAppProxyCreateFinish.compareAndSet(false, true)) {
            appProxyCreateFinishTime = getElapsedRealtime();
            recordStep("onApplicationProxyCreateFinish !!");
        }
    }


    /**
     * Splash页的onCreate开始时间
     */
    public void onSplashActivityCreateStart() {
        if (flagSplashActivityCreateStart.compareAndSet(false, true)) {
            splashCreateStartTime = getElapsedRealtime();
            recordStep("onSplashActivityCreateStart !!");
        }
    }

    /**
     * Splash页的onCreate结束时间
     */
    public void onSplashActivityCreateFinish() {
        if (flagSplashActivityCreateFinish.compareAndSet(false, true)) {
            splashCreateFinishTime = getElapsedRealtime();
            recordStep("onSplashActivityCreateFinish !!");
        }
    }

    /**
     * Splash页的能被用户看到的时间
     */
    public void onSplashFirstSight() {
        if (flagSplashFirstSight.compareAndSet(false, true)) {
            splashFirstSightTime = getElapsedRealtime();
            recordStep("onSplashFirstSight !!");
        }
    }

    /**
     * Splash页的setup开始时间
     */
    public void onSplashSetupStart() {
        if (flagSplashSetupStart.compareAndSet(false, true)) {
            splashSetupStartTime = getElapsedRealtime();
            recordStep("onSplashSetupStart !!");
        }
    }

    /**
     * Splash页的tad请求开始时间
     */
    public void onSplashTadRequestStart() {
        if (flagSplashTadRequestStart.compareAndSet(false, true)) {
            tadRequestStartTime = getElapsedRealtime();
            recordStep("onSplashTadRequestStart !!");
        }
    }

    /**
     * Splash页的tad请求结束时间
     */
    public void onSplashTadRequestFinish() {
        if (flagSplashTadRequestFinish.compareAndSet(false, true)) {
            tadRequestFinishTime = getElapsedRealtime();
            recordStep("onSplashTadRequestFinish !!");
        }
    }

    /**
     * Splash页显示开始时间
     */
    public void onSplashShowStart() {
        if (flagSplashShowStart.compareAndSet(false, true)) {
            splashShowStartTime = getElapsedRealtime();
            recordStep("onSplashShowStart !!");
        }
    }

    /**
     * Splash页消失时间
     */
    public void onSplashRemove() {
        if (flagSplashRemove.compareAndSet(false, true)) {
            splashRemoveTime = getElapsedRealtime();
            recordStep("onSplashRemove !!");
        }
    }

    /**
     * 主页显示开始时间
     */
    public void onHomeShowStart() {
        if (flagHomeShowStart.compareAndSet(false, true)) {
            homeShowStartTime = getElapsedRealtime();
            recordStep("onHomeShowStart !!");
        }
    }

    /**
     * 列表页请求的开始时间
     */
    public void onListRequestStart() {
        if (flagListRequestStart.compareAndSet(false, true)) {
            listRequestStartTime = getElapsedRealtime();
            recordStep("onListRequestStart !!");
        }
    }

    /**
     * 列表页请求的结束时间
     */
    public void onListRequestFinish() {
        if (flagListRequestFinish.compareAndSet(false, true)) {
            listRequestFinishTime = getElapsedRealtime();
            recordStep("onListRequestFinish !!");
        }
    }

    /**
     * 列表的数据准备好
     */
    public void onListDataReady() {
        if (flagListDataReady.compareAndSet(false, true)) {
            listDataReadyTime = getElapsedRealtime();
            recordStep("onListDataReady !!");
        }
    }

    /**
     * 列表的数据显示完成
     */
    public void onListShowFinished() {
        if (flagListShowFinished.compareAndSet(false, true)) {
            listShowFinishTime = getElapsedRealtime();
            recordStep("onListShowFinished !!");
        }
    }

    /**
     * 设置是否等待列表页自动刷新上屏完成才去上报 appStart的相关信息
     *
     * @param isNeedServerShowFinish true:需要；false:不需要
     */
    public void setNeedServerShowFinish(boolean isNeedServerShowFinish) {
        // The flag is static, so this affects every tracker. While it is false, tryReportStartup
        // never reports, and a report can only come from a direct reportStartupTimes call.
        StartupTimeTracker.isNeedServerShowFinish.set(isNeedServerShowFinish);
        recordStep("setIsNeedServerShowFinish");
    }

    /**
     * 是否切换过频道，如果主页切换过频道，自动刷新时间就无所谓了
     *
     * @param hasChannelChanged true:切换过频道；false:没有切换过频道
     */
    private void setHasChannelChanged(boolean hasChannelChanged) {
        StartupTimeTracker.hasChannelChanged.set(hasChannelChanged);
        recordStep("setHasChannelChanged");
    }

    /**
     * 尝试统计
     *
     * @param hasChannelChanged true:切换过频道；false:没有切换过频道
     */
    public void tryReportStartup(boolean hasChannelChanged) {
        // The auto-refresh mark is claimed first, and only the call that claims it records the
        // channel-change flag and tries to report. Later calls do nothing, even if that attempt
        // stopped at a gate such as unfinished tasks.
        if (reportSubmitted.get()) return;

        if (isNeedServerShowFinish.get()) {
            if (onListAutoRefreshShowFinish()) {
                this.setHasChannelChanged(hasChannelChanged);
                reportStartupTimes();
            }
        }
    }

    public boolean onListAutoRefreshShowFinish() {
        // Returns true only to the first caller, which is how tryReportStartup tells the first
        // auto-refresh apart from repeats. A direct call also claims the mark, so a later
        // tryReportStartup will no longer report.
        if (flagListAutoRefreshShowFinish.compareAndSet(false, true)) {
            listAutoRefreshShowTime = getElapsedRealtime();
            recordStep("onListAutoRefreshShowFinish !!");

            return true;
        }
        return false;
    }

    /**
     * 设置必要的task执行完成
     *
     * @param allTaskReady true:完成；false:未完成
     */
    public void setAllTaskReady(boolean allTaskReady) {
        // The flag can be set back to false. reportStartupTimes reads it at call time, and while
        // it is false it returns without using up the submitted flag.
        isAllTaskReady.set(allTaskReady);
        recordStep("setIsAllTaskReady");
    }

    /*
     * The names the list and activity code use for the marks above.
     */

    public void markDataLoaded() {
        onListDataReady();
    }

    /**
     * onListFirstDraw, onListDataShown, onFirstDraw and markFirstDraw all feed the same
     * show-finished mark, so the earliest of them fixes listShowFinishTime.
     */
    public void onListFirstDraw() {
        onListShowFinished();
    }

    public void onListDataShown() {
        onListShowFinished();
    }

    public void markDone(boolean hasChannelChanged) {
        tryReportStartup(hasChannelChanged);
    }

    public void markChannelChanged(boolean hasChannelChanged) {
        setHasChannelChanged(hasChannelChanged);
    }

    /**
     * An interrupted start (such as a tab switch) is not reported, like one that went to the
     * background.
     */
    public void setInterrupted(boolean interrupted) {
        // Passing false does nothing, and the background flag can't be cleared once set. A set
        // flag makes reportStartupTimes use up the single report without sending it.
        if (interrupted) {
            onEnterBackground();
        }
    }

    public void recordCreateStart() {
        onActivityCreateStart();
    }

    /** A channel's data supplier started loading. */
    public void markStartup() {
        // Shares the list-request-start mark with markListLoadStart, so whichever of the two runs
        // first sets listRequestStartTime.
        onListRequestStart();
    }

    public void markListLoadStart() {
        onListRequestStart();
    }

    public void markListLoadEnd() {
        onListRequestFinish();
    }

    public void markListReady() {
        onListDataReady();
    }

    /** A failed first list load ends the measurement unreported, like an interruption. */
    public void markListError() {
        setInterrupted(true);
    }

    /** The first list frame was drawn (called on every frame; only the first counts). */
    public void onFirstDraw() {
        onListShowFinished();
    }

    public void markFirstDraw() {
        onListShowFinished();
    }

    /** The home navigation bar was drawn (called on every frame; only the first counts). */
    public void report() {
        // Only marks the navigation-bar time that the page-stay report uses; it sends nothing
        // itself.
        onNavigationBarShow();
    }

    public void onActivityCreate() {
        // Shares the home-onCreate mark with recordCreateStart. A nonzero activityCreateStartTime
        // sends the report down the short else branch, which carries no splash or list timings.
        onActivityCreateStart();
    }

    /**
     * 进入后台
     */
    public void onEnterBackground() {
        // Records only the flag and no time. reportStartupTimes checks the flag after it has
        // claimed the single report.
        if (flagEnterBackground.compareAndSet(false, true)) {
            recordStep("onEnterBackground !!");
        }
    }

    /**
     * 主页 onCreate 方法开始时间
     */
    public void onActivityCreateStart() {
        if (flagActivityCreateStart.compareAndSet(false, true)) {
            activityCreateStartTime = getElapsedRealtime();
            recordStep("onActivityCreateStart !!");
        }
    }

    /**
     * 导航栏显示的时间
     */
    public void onNavigationBarShow() {
        if (flagNavigationBarShow.compareAndSet(false, true)) {
            navigationBarShowTime = getElapsedRealtime();
            recordStep("onNavigationBarShow !!");
        }
    }

    private long getElapsedRealtime() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so stage
        // differences are not affected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    private void recordStep(String Log) {
        // When DisplayUtils.isDebug() is false this returns at once. Otherwise it only stores the
        // current time in mainThreadTime when called on the main thread.
        if (!DisplayUtils.isDebug()) {
            return;
        }

        long cost = SystemClock.elapsedRealtime();
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (isMainThread) {
            mainThreadTime = cost;
        }
    }

    public void reportStartupTimes() {
        // These first gates return without touching reportSubmitted. A later call can therefore
        // still report once AppLifecycleTracker answers isInitial() and all tasks are ready.
        if (!AppLifecycleTracker.getInstance().isInitial()) {
            return;
        }

        //所有的任务都执行完成了
        if (!isAllTaskReady.get()) {
            return;
        }

        if (hasChannelChanged.get()) {
            // The zeroing happens before the auto-refresh gate. As a result, both the auto-refresh
            // key and the page-stay extra time carry 0 after a channel switch.
            listAutoRefreshShowTime = 0;
        }

        //是否等待后台并且服务器取到列表数据上屏
        if (isNeedServerShowFinish.get() && !flagListAutoRefreshShowFinish.get()) {
            return;
        }

        // 是否已经上报数据了
        if (reportSubmitted.compareAndSet(false, true)) {
            // 进入过后台时不上报数据
            if (flagEnterBackground.get()) {
                // The single report is already claimed at this point. A background trip or a
                // process mismatch therefore cancels reporting for the rest of the process rather
                // than delaying it.
                return;
            }

            if (!TextUtils.equals(ProcessReportHelper.getInstance().getProcessName(), processName)) {
                return;
            }

            // The properties are built and sent on a TaskExecutor task, so the fields are read
            // when the task runs, not when this method returns. Any exception inside ends the task
            // silently.
            TaskExecutor.execute(new NamedTask("report_app_startime_normal_list") {
                @Override
                public void run() {
                    try {
                        final Properties properties = new PropertiesSafeWrapper();
                        // Example: appStartTime 1000, appProxyCreateStartTime 1250 and
                        // appProxyCreateFinishTime 1600 give an init cost of 250 ms and an
                        // onCreate cost of 350 ms.
                        properties.setProperty("key_application_init_cost_time", String.valueOf(appProxyCreateStartTime - appStartTime));
                        // Application的onCreate方法的耗时
                        properties.setProperty("key_application_oncreate_cost_time", String.valueOf(appProxyCreateFinishTime - appProxyCreateStartTime));

                        // The full splash-and-list report runs only when the home page was shown
                        // and the home onCreate mark was never set. Otherwise only
                        // activity_create_before_cost is added to the properties.
                        if (homeShowStartTime > 0 && activityCreateStartTime == 0) {
                            // 进入Application挂载到进入SplashActivity的时间
                            properties.setProperty("key_before_splash_activity_create_cost_time", String.valueOf(splashCreateStartTime - appProxyCreateFinishTime));

                            // Splash页的onCreate时间
                            properties.setProperty("key_splash_activity_create_cost_time", String.valueOf(splashCreateFinishTime - splashCreateStartTime));

                            // Splash页的onFirstSight时间
                            properties.setProperty("key_splash_activity_first_sight_cost_time", String.valueOf(splashFirstSightTime - splashCreateStartTime));

                            // Splash页开屏请求的耗时
                            properties.setProperty("key_tad_splash_request_cost_time", String.valueOf(tadRequestFinishTime - tadRequestStartTime));

                            // When the splash was removed, its display time is removal minus show
                            // start. If it never was removed, the time up to the home page goes
                            // under the nojump key instead; for example, show 3000 and home 5200
                            // give 2200.
                            if (splashShowStartTime > 0) {
                                if (splashRemoveTime > 0) {
                                    // Splash页展示的时间
                                    properties.setProperty("key_splash_show_cost_time", String.valueOf(splashRemoveTime - splashShowStartTime));
                                } else {
                                    // Splash页没跳转的时间, 跳转到首页->Splash未跳转
                                    if (homeShowStartTime > 0) {
                                        properties.setProperty("key_splash_show_nojump_cost_time", String.valueOf(homeShowStartTime - splashShowStartTime));
                                    }
                                }
                            }
                            // Measured from setup start to the end of the ad request, so this also
                            // includes any time before the request started.
                            if (tadRequestFinishTime > 0) {
                                // Splash页setup方法的耗时，包含tad请求等方法
                                properties.setProperty("key_splash_request_cost_time", String.valueOf(tadRequestFinishTime - splashSetupStartTime));
                            }

                            // Only the request cost is guarded. The before-request, show and
                            // first-frame costs below are computed whatever marks exist; for
                            // example, list request start 4000 and show finish 4900 give a show
                            // cost of 900 ms.
                            if (listRequestFinishTime > 0) {
                                // 列表页面的请求 key_page_list_request_cost_time
                                properties.setProperty("key_page_list_request_cost_time", String.valueOf(listRequestFinishTime - listRequestStartTime));
                            }
                            // 等待列表请求 key_page_list_before_request_cost_time
                            properties.setProperty("key_page_list_before_request_cost_time", String.valueOf(listRequestStartTime - homeShowStartTime));

                            // 列表fragment首个显示页面 key_page_list_show_cost_time
                            properties.setProperty("key_page_list_show_cost_time", String.valueOf(listShowFinishTime - listRequestStartTime));

                            // 首帧显示的时间 key_page_inflate_first_page_view_cost_time
                            properties.setProperty("key_page_inflate_first_page_view_cost_time", String.valueOf(listShowFinishTime - listDataReadyTime));

                            // key_is_first_install
                            properties.setProperty("key_is_first_install", VersionPrefs.isUpdateEnabled() ? "1" : "0");
                            // key_app_start_from 启动的来源
                            properties.setProperty("key_app_start_from", AppBackUtils.getAppStartFrom());

                            // 等服务器完成请求加载数据并且刷新之后的上报的时间
                            properties.setProperty("key_page_list_auto_refresh_show_cost_time", String.valueOf(listAutoRefreshShowTime));

                            // key_page_list_auto_refresh_show_cost_time carries the raw
                            // elapsedRealtime of that mark, or 0 after a channel change, rather
                            // than a difference.
                            BossReporter.trackEventWithProps(Application.getInstance(), "boss_appstarttime_icon_start_page_list_finished", properties);

                            // The page-stay report is sent only when AppBackUtils gives the start
                            // source as icon. It passes raw stage timestamps for computeDuration
                            // to work from.
                            if (TextUtils.equals(AppBackUtils.getAppStartFrom(), "icon")) {
                                PageStayReport.create()
                                        .setPageId(VersionPrefs.isUpdateEnabled() ? "1" : "0")  // 用户是否是新用户
                                        .setStartTime(appStartTime)             // 应用启动初始时间
                                        .setFirstTime(navigationBarShowTime)    // 导航栏显示时间
                                        .setSecondTime(splashSetupStartTime)    // 启动页启动时间
                                        .setThirdTime(splashRemoveTime)         // 启动页结束时间
                                        .setEndTime(listShowFinishTime)         // 列表展示时间
                                        .setExtraTime(listAutoRefreshShowTime)  // 自动刷新时间
                                        .computeDuration()
                                        .withEnabled(true)
                                        .send();
                            }
                        } else {
                            // Application创建完成到主页onCreate开始的时间
                            properties.setProperty("activity_create_before_cost", String.valueOf(activityCreateStartTime - appProxyCreateFinishTime));
                        }

                        recordStep("submit");
                    } catch (Exception ignore) {
                    }

                }
            }, 3);
        }
    }
}
