/*
 * Process-wide singleton that schedules delayed auto-refreshes of the "kuaibao" and "video" tabs
 * and chooses how each tab shows its refresh reminder. Three DelayedRefreshTask runnables share
 * one main-looper Handler. Each task posts a NavEvent on the bus when it fires, and rescheduling
 * replaces any pending run, so each task has at most one run outstanding. Tab changes, channel
 * switches, user pulls and app foreground or background events drive schedule and cancel, with
 * intervals read in seconds from SubTabConfig. updateTabReminder chooses an animation, number or
 * red-dot reminder, or none, based on channel type, the other tab's reminder, the top activity and
 * stored show limits. It reports when a level-1 reminder first appears.
 */
package com.tencent.reading.module.home.main.Navigate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.lib.skin.util.Singleton;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.rss.channels.ChannelInterfaceType;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.model.SubscriptionUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.video.immersive.activity.ImmersiveVideoActivity;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.lifecycle.AppLifecycleEvent;

import rx.functions.Action1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class TabRefreshManager {
    /**
     * The instance is created on first use of getInstance.
     */
    private final static Singleton<TabRefreshManager> holder = new Singleton<TabRefreshManager>() {
        @Override
        protected TabRefreshManager create() {
            return new TabRefreshManager();
        }
    };

    /**
     * Timeline refresh timer for the "kuaibao" tab, scheduled while that tab is current.
     */
    private DelayedRefreshTask kuaibaoTask = new DelayedRefreshTask();
    /**
     * Timer started when leaving "kuaibao" and cancelled when entering it again.
     */
    private DelayedRefreshTask jumpTask = new DelayedRefreshTask();
    /**
     * Timer started when returning to the foreground and cancelled on entering the video tab or
     * going to the background.
     */
    private DelayedRefreshTask videoTask = new DelayedRefreshTask();
    /**
     * Bound to the main looper, so every NavEvent is posted from the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static TabRefreshManager getInstance() {
        return holder.get();
    }

    private TabRefreshManager() {
    }

    /**
     * Going to the background (event type 2) cancels the video refresh timer.
     */
    public void init() {
        // The subscription has no lifecycle binding, and each call to init adds another one.
        EventBus.getInstance().observe(AppLifecycleEvent.class)
                .subscribe(new Action1<AppLifecycleEvent>() {
                    @Override
                    public void call(AppLifecycleEvent event) {
                        if (event.mEventType == 2) {
                            onAppBackground();
                        }
                    }
                });
    }

    public void onAppForeground() {
        // The video timer starts only when video is not the current tab.
        if (!"video".equals(NavigateManager.getCurrentTabType())) {
            // The configured interval is in seconds; multiplying by 1000L does the math in long,
            // so 300 becomes 300000 ms without int overflow.
            videoTask.schedule(SubTabConfig.getSubTabConfig().video.refreshInterval * 1000L, "video", true, false, "enterForground");
        }
    }

    public void onAppBackground() {
        videoTask.cancel("enterBackground");
    }

    public void refreshByDirection(int userAction) {
        int configDirection = SubTabConfig.getSubTabConfig().getConfigDirection(NavigateManager.getCurrentTabType());
        // Configured direction 2 accepts any user action; any other value must equal userAction. A
        // delay of 0 posts on the next main-loop pass, with autoRefresh true and forceReload
        // false.
        if (configDirection == 2
                || configDirection == userAction) {
            kuaibaoTask.schedule(0, NavigateManager.getCurrentTabType(), false, true, "onRefresh: " + userAction + " " + configDirection);
        }
    }

    public void scheduleKuaibaoRefresh(String reason) {
        // Only reschedules when "kuaibao" is the current tab type.
        if ("kuaibao".equals(NavigateManager.getCurrentTabType())) {
            kuaibaoTask.schedule(SubTabConfig.getSubTabConfig().kuaibao.tlRefreshInterval * 1000L, "kuaibao", true, false, reason);
        }
    }

    public void onChannelSwitched(String channelId) {
        if ("kuaibao".equals(channelId)) {
            kuaibaoTask.schedule(SubTabConfig.getSubTabConfig().kuaibao.tlRefreshInterval * 1000L, "kuaibao", true, false, "onChannelSwitched");
        }
    }

    public void onTabChanged(String fromChannel, String toChannel) {
        // Leaving "kuaibao" starts the jump timer and stops the timeline timer; entering "kuaibao"
        // reverses this. A move from "kuaibao" to "kuaibao" takes the leave branch.
        if ("kuaibao".equals(fromChannel)) {
            jumpTask.schedule(SubTabConfig.getSubTabConfig().kuaibao.jumpRefreshInterval * 1000L, "kuaibao", true, false, "leave kuaibao tab");
            kuaibaoTask.cancel("leave kuaibao tab");
        } else if ("kuaibao".equals(toChannel)) {
            jumpTask.cancel("enter kuaibao tab");
            // The timeline timer is restarted only when it is not already pending, so an existing
            // countdown keeps running.
            if (!kuaibaoTask.pending) {
                kuaibaoTask.schedule(SubTabConfig.getSubTabConfig().kuaibao.tlRefreshInterval * 1000L, "kuaibao", true, false, "enter kuaibao tab");
            }
        }

        // Checked independently of the branches above, so entering video always stops the video
        // timer.
        if ("video".equals(toChannel)) {
            videoTask.cancel("enter video tab");
        }
    }

    /**
     * run and the scheduling calls share the fields below; pending mirrors whether a post is
     * queued on the handler.
     */
    private class DelayedRefreshTask implements Runnable {
        public String channelName;
        public boolean forceReload;
        private boolean autoRefresh;
        boolean pending;

        @Override
        public void run() {
            EventBus.getInstance().post(new NavEvent(channelName, forceReload, autoRefresh));
            // pending is cleared only after the event has been posted.
            pending = false;
        }

        private void schedule(long delay, String channelName, boolean forceReload, boolean autoRefresh, String reason) {
            // Removing the earlier post first restarts the countdown instead of letting the task
            // run twice.
            mainHandler.removeCallbacks(this);
            mainHandler.postDelayed(this, delay);
            pending = true;
            this.channelName = channelName;
            this.forceReload = forceReload;
            this.autoRefresh = autoRefresh;
        }

        private void cancel(String reason) {
            mainHandler.removeCallbacks(this);
            pending = false;
        }
    }

    public void updateTabReminder(NavigationBar navigationBar, String tabName, boolean newTLStatus, boolean userClick) {
        SubTabConfig config = SubTabConfig.getSubTabConfig();
        Tab tab = navigationBar.findTab(tabName);
        if (tab == null) {
            return;
        }
        int refreshStyle;
        Map<String, Integer> refreshCount = null;
        // Tabs other than "kuaibao" and "video" keep style 0, so the switch below leaves them
        // untouched.
        String refreshNum = "10";
        int detailLimit = 0;
        if ("kuaibao".equals(tabName)) {
            refreshStyle = config.kuaibao.refreshStyle;
            refreshNum = config.kuaibao.getRefreshNum();
            detailLimit = config.kuaibao.refreshCount;
            refreshCount = config.kuaibao.awardCount;
        } else if ("video".equals(tabName)) {
            refreshStyle = config.video.refreshStyle;
            refreshNum = config.video.getRefreshNum();
            detailLimit = config.video.refreshCount;
            refreshCount = config.video.awardCount;
        } else {
            refreshStyle = 0;
        }

        if (refreshStyle != 0) {
            if (userClick) {
                // A user click forces the animation style and skips every suppression check below.
                refreshStyle = 1;
            } else {
                String channelId = NavigateManager.resolveChannelId(tabName);
                Channel chlstItem = ChannelsDatasManager.getInstance().getChannelById(channelId);
                // The reminder is suppressed for RSS or media channels, for RSS_MEDIA channels
                // when the empty subscription channel is shown, and for the video tab while
                // "kb_video_news" is the current channel.
                if ((chlstItem != null && (ChannelUtils.isRssChannel(chlstItem) || ChannelUtils.isMediaChannel(chlstItem)
                        || (chlstItem.getInterface() == ChannelInterfaceType.RSS_MEDIA && SubscriptionUtils.shouldShowEmptySubChannel())))
                || ("video".equals(tabName) && "kb_video_news".equals(NavigateManager.getCurrentChannelId()))) {
                    refreshStyle = 0;
                }

                if (refreshStyle != 0) {
                    // Checks the other tab of the kuaibao/video pair, so the two never show a
                    // level-1 reminder at the same time.
                    Tab anotherTab = navigationBar.findTab("kuaibao".equals(tabName)
                            ? "video" : "kuaibao");
                    if (anotherTab != null
                            && anotherTab.getTabReminderStatus().level == 1) {
                        refreshStyle = 0;
                    }
                }

                if (refreshStyle != 0) {
                    Activity activity = ThemeManager.getInstance().getTopActivity();
                    if (activity instanceof ImmersiveVideoActivity) {
                        refreshStyle = 0;
                    }
                }

                if (refreshStyle != 0) {
                    // checkShowLimit records a show whenever it allows one, so it is called last,
                    // only when nothing else has suppressed the reminder.
                    boolean isOverLimit = checkShowLimit(tabName, detailLimit, refreshCount);
                    if (isOverLimit) {
                        refreshStyle = 0;
                    }
                }
            }
        }
        Tab.TabReminderStatus lastTabReminderStatus = tab.getTabReminderStatus();
        int lastLevel = lastTabReminderStatus.level;
        // 1: 动画提示, 2: 数字提示, 3: 红点提示
        switch (refreshStyle) {
            case 3:
                applyReminder(false, tab);
                tab.setNumberTip(false, refreshNum);
                tab.setRedDotVisible(newTLStatus);
                break;
            case 1:
                applyReminder(newTLStatus, tab);
                tab.setNumberTip(false, refreshNum);
                tab.setRedDotVisible(false);
                break;
            case 2:
                applyReminder(false, tab);
                tab.setNumberTip(newTLStatus, refreshNum);
                tab.setRedDotVisible(false);
                break;
        }
        Tab.TabReminderStatus tabReminderStatus = tab.getTabReminderStatus();
        // Reports only the transition from no reminder to level 1, not repeated updates at level
        // 1.
        if (lastLevel == 0 && tabReminderStatus.level == 1) {
            AreaElementReport.create().setArea("bottom")
                    .withParams(BossCommentParams.build(tabName, ""))
                    .withParam("refresh_guide", tabReminderStatus.level)
                    .withParam("style", tabReminderStatus.kind)
                    .withParam("num", tabReminderStatus.text).send();
        }

    }

    /**
     * checkShowLimit:检查显示限制
     *
     * @return true 表示已超出显示限制
     */
    private boolean checkShowLimit(String tabName, int detailLimit, Map<String, Integer> refreshCount) {
        boolean canShowReminder = true;
        Date date = new Date();
        // Keys include the tab name and today's date, so the counts restart every calendar day.
        String dayPrefix = "_" + tabName + "_" + new SimpleDateFormat("yyyy-MM-dd").format(date);
        String sharedKeyWithDay = "KEY_FOR_CURRENT_PERIOD_COUNT" + dayPrefix;
        int valueForPeriod = -1;
        if (refreshCount != null) {
            // Only the first period containing the current time is used. Its stored timestamps are
            // separated by "_", and those inside the period are counted. For a period
            // "08:00-09:00" with cap 2 and two stored timestamps inside it, i is 2, so the
            // reminder is blocked; otherwise the current time is appended.
            for (Map.Entry<String, Integer> entry : refreshCount.entrySet()) {
                if (isInPeriod(date, entry.getKey())) {
                    String first = SharedPrefsHelper.getString(sharedKeyWithDay);
                    int i = 0;
                    for (String aFirst : first.split("_")) {
                        if (!TextUtils.isEmpty(aFirst)) {
                            try {
                                long l = Long.parseLong(aFirst);
                                if (isInPeriod(new Date(l), entry.getKey())) {
                                    i++;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (i >= entry.getValue()) {
                        valueForPeriod = 0;
                    } else {
                        String s = first + "_" + date.getTime();
                        SharedPrefsHelper.putString(sharedKeyWithDay, s);
                        valueForPeriod = 1;
                    }
                    break;
                }
            }
        }

        final int youMightEatWhenYouAreTooNaughty = 1;
        String sharedKeyWithoutDay = "KEY_FOR_CURRENT_COUNT" + dayPrefix;
        // The flat daily counter applies only when no period matched; with detailLimit 3, three
        // reminders are allowed per day.
        if (valueForPeriod == -1) {
            int i = SharedPrefsHelper.getInt(sharedKeyWithoutDay, 0);
            if (i < detailLimit) {
                valueForPeriod = 1;
                SharedPrefsHelper.putInt(sharedKeyWithoutDay, i + youMightEatWhenYouAreTooNaughty);
            } else {
                valueForPeriod = 0;
            }
        }

        if (valueForPeriod == 0) {
            canShowReminder = false;
        } else if (valueForPeriod == youMightEatWhenYouAreTooNaughty) {
            canShowReminder = true;
        }
        // Returns true when the limit has been reached.
        return !canShowReminder;
    }

    /**
     * isInPeriod:检查时间点是否落入period中
     */
    private boolean isInPeriod(Date date, String period) {
        if (period == null) {
            return false;
        }
        String[] split = period.split("-");
        if (split.length != 2) {
            return false;
        }
        Date startDate = parseTodayTime(split[0]);
        Date endDate = parseTodayTime(split[1]);
        if (startDate == null || endDate == null) {
            return false;
        }
        // The end bound reaches the last millisecond of the end minute, so an end of "09:00" still
        // matches 09:00:59.999. Both bounds fall on today, so a period such as "23:00-01:00" never
        // matches.
        if (date.getTime() >= startDate.getTime() && date.getTime() <= endDate.getTime() + 1000 * 60 - 1) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * parseTodayTime:解析出今天Date
     */
    private Date parseTodayTime(String timeStr) {
        // The "HH:mm" text is combined with today's date; unparsable text yields null, which makes
        // isInPeriod return false.
        String nowDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String dateStr = nowDay + " " + timeStr;
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Styles 2 and 3, and style 1 with no new timeline, pass false, which replaces the reminder
     * with the tab animation.
     */
    private void applyReminder(boolean refresh, Tab tab) {
        if (refresh) {
            // A new timeline with animation style 1 calls updateAnimation(-1) instead of playing
            // the tab animation.
            tab.updateAnimation(-1);
        } else {
            tab.playTabAnimation();
        }
    }
}
