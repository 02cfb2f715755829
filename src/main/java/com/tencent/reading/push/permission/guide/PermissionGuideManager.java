/*
 * Decides when to launch the permission guide activity and later reports what the user changed.
 * showIfNeeded applies a series of gates: the channel, a remote switch, a per-session attempt
 * counter, the current permission states, and a staged schedule stored in shared preferences. The
 * static states it refreshes are also read by the activity to choose its pages. The activity sets
 * pendingReport on resume. reportGuideResult then runs as a background task, compares the cached
 * states with fresh reads, and clears the flag. An app lifecycle event of type 2, received through
 * a subscription made once, resets the attempt counter.
 */
package com.tencent.reading.push.permission.guide;

import android.content.Context;
import android.content.Intent;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.notify.NotifyHelper;
import com.tencent.reading.push.util.PushLogHelper;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.lifecycle.AppLifecycleEvent;

import rx.functions.Action1;

/**
 * 控制弹窗展示逻辑的类，并处理相关回调
 */
public class PermissionGuideManager {

    /**
     * 控制打开页面逻辑的统计数字
     */
    private static int showAttemptCount;
    /**
     * Prevents a second subscription to the lifecycle stream, since shouldShowGuide calls
     * subscribeLifecycle on every attempt that passes the config switch.
     */
    private static boolean listenerRegistered;

    /**
     * 弹窗展示后，待上报授权结果的标志位。
     */
    static boolean pendingReport;
    /**
     * 当前通知权限的状态
     */
    static boolean notifyEnabled;
    /**
     * 当前定位权限的状态
     */
    static boolean localeEnabled;



    /**
     * 在daily_timeline频道且满足条件时打开权限引导弹窗
     */
    public static void showIfNeeded(Context context, Channel chl) {
        if (context == null) {
            return;
        }
        // The channel check runs first, so attempts on other channels never touch the counter or
        // the stored schedule.
        if (isDailyTimeline(chl) && shouldShowGuide()) {
            Intent intent = new Intent(context, PermissionGuideDialogActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * 判断当前频道的serverId是否为“daily_timeline”
     */
    private static boolean isDailyTimeline(Channel chl) {
        return chl != null && "daily_timeline".equals(chl.getServerId());
    }

    /**
     * 判断是否展示授权提示弹窗
     *
     * @return 若判断展示弹窗，则返回true
     */
    private static boolean shouldShowGuide() {

        // 配置不允许展示时直接返回
        if (!isGuideAllowed()) {
            return false;
        }

        // 注册重置计数的回调
        subscribeLifecycle();

        // Counts attempts that pass the config switch, and only the attempt whose count equals the
        // configured number goes on. For example, with a configured count of 3, the third
        // qualifying call continues, while the fourth and later calls fail until a lifecycle reset
        // brings the count back to 0.
        showAttemptCount++;
        // 计数需与配置的刷新次数一致
        if (showAttemptCount != PushConfig.getInstance().permissionGuideRefreshCount) {
            return false;
        }
        // 刷新通知权限和定位权限状态
        if (refreshNotifyEnabled() & refreshLocaleEnabled()) {
            // The single & evaluates both refreshes, so both cached states are current for the
            // activity. The guide is skipped only when notification and location are both on.
            return false;
        }
        // 定位权限未开启时再刷新一次
        if (!localeEnabled) {
            // Both states were refreshed above; a stored "off" value is read again here.
            refreshLocaleEnabled();
        }
        //判断是否是符合天数的时间了
        if (!isTimeToShowAgain()) {
            return false;
        }
        // 以上条件都满足，返回true
        SharedPrefsHelper.setLastShowTime(System.currentTimeMillis());
        // The time stored just before this line is the base for the 7-day and 30-day intervals of
        // the later stages.
        return true;
    }


    private static boolean isGuideAllowed() {
        // Only the exact config value 1 enables the guide. Any other value turns it off.
        return 1 == PushConfig.getInstance().permissionGuideAllowed;
    }

    /**
     * 刷新通知权限状态
     *
     * @return true：打开通知权限   false：关闭通知权限
     */
    private static boolean refreshNotifyEnabled() {
        notifyEnabled = NotifyHelper.isNotifyEnabled();
        return notifyEnabled;
    }

    /**
     * 刷新定位权限状态
     *
     * @return true：打开定位权限   false：关闭定位权限
     */
    private static boolean refreshLocaleEnabled() {
        // Location state comes from a stored preference rather than a system query, so it changes
        // only when that stored value changes.
        localeEnabled = SharedPrefsHelper.isLocationEnabled();
        return localeEnabled;
    }

    /**
     * 判断距离上次已过指定计数天数的
     *
     * @return 满足时间要求，返回true ； 不满足时间要求，返回false
     */
    private static boolean isTimeToShowAgain() {
        // With no remote config loaded, no stage can show, even when the day counts are met.
        if (RemoteConfigHelper.getInstance().getRemoteConfig() == null) {
            return false;
        }
        //  配置的首次展示天数
        long expDayStart = PushConfig.getInstance().permissionGuideDayStart - 1;
        long todayStart = DisplayUtils.getLastDayStart();
        long validMS = Math.abs(System.currentTimeMillis() - todayStart);
        // Stages run 0, 1, 2; at 3 or more this never returns true. The stage is advanced here;
        // the caller checks permissions first, so a stage is used only when the dialog will show.
        if ((0 == getShowedNum()) && (validMS >= (expDayStart * 24 * 60 * 60 * 1000L))) {
            incrementShowedNum();
            return true;
        }
        // Later stages measure from the time stored in shouldShowGuide. Math.abs keeps the gap
        // positive even when the stored time is later than now.
        long interval = Math.abs(System.currentTimeMillis() - SharedPrefsHelper.getLastShowTime());
        //  弹窗已展示标志位置为1 ，且间隔不少于7天再次弹出
        if ((1 == getShowedNum()) && (interval >= (7L * 24 * 60 * 60 * 1000))) {
            incrementShowedNum();
            return true;
        }
        //  弹窗已展示标志位置为2 ，且间隔不少于30天再次弹出
        if ((2 == getShowedNum()) && (interval >= (30L * 24 * 60 * 60 * 1000))) {
            incrementShowedNum();
            return true;
        }
        return false;
    }


    private static void subscribeLifecycle() {
        if (listenerRegistered) {
            return;
        }
        // 注册应用生命周期事件的回调，事件类型为2时置计数为0，重新计数
        listenerRegistered = true;
        EventBus.getInstance().toObservable(AppLifecycleEvent.class).subscribe(
                new Action1<AppLifecycleEvent>() {
                    @Override
                    public void call(AppLifecycleEvent event) {
                        if ((2 == event.mEventType)) {
                            // Resetting the count to 0 lets counting start over, so the configured
                            // attempt number can be reached again after this event.
                            showAttemptCount = 0;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 获取已展示权限弹窗的标志位
     */
    private static int getShowedNum() {
        // The stage is read from shared preferences on each call, so the three stage checks in
        // isTimeToShowAgain each read the stored value again.
        return SharedPrefsHelper.getInt("sp_permission_showed_num");
    }

    /**
     * 递加标志数字，置为已展示过权限引导弹窗
     */
    private static void incrementShowedNum() {
        int num = SharedPrefsHelper.getInt("sp_permission_showed_num") + 1;
        SharedPrefsHelper.putInt("sp_permission_showed_num", num);
    }

    /**
     * 上报引导弹窗的状态回传
     */
    public static void reportGuideResult() {
        TaskExecutor.execute(new NamedTask("reportPermissionGuide") {
            @Override
            public void run() {
                // A result is sent once per dialog resume. onResume sets the flag and this task
                // clears it, so repeated calls send nothing until the dialog resumes again.
                if (pendingReport) {
                    // The old notification value is copied because refreshNotifyEnabled overwrites
                    // notifyEnabled. The old location value needs no copy, because Java evaluates
                    // arguments left to right and reads localeEnabled before refreshLocaleEnabled
                    // replaces it.
                    boolean oldNotisStatus = notifyEnabled;
                    GuideReporter.reportResult(localeEnabled,
                            oldNotisStatus,
                            refreshLocaleEnabled(),
                            refreshNotifyEnabled());
                    //  在通知开关由关到开的时候，提示用户推送已开启
                    if (!oldNotisStatus && notifyEnabled) {
                        // This fires only on an off-to-on change, that is, a cached false followed
                        // by a fresh true. A setting that was already on, or was turned off, logs
                        // nothing.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PushLogHelper.log("成功开启推送");
                            }
                        });
                    }
                    pendingReport = false;
                }
            }
        }, 2);
    }
}
