package com.tencent.reading.startup.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the start-up milestones TaskScheduler broadcasts locally and hands them to a
 * listener. Which milestones arrive depends on the actions the owner registers it for.
 */
public class PageReadyReceiver extends BroadcastReceiver {

    public static final String ACTION_FIRST_SIGHT_READY = "action_first_sight_ready";
    public static final String ACTION_PAGE_LIST_READY = "action_page_list_ready";
    public static final String ACTION_SHOW_TIPS_WHEN_ALL = "action_show_tips_when_all";
    public static final String ACTION_RESCHEDULE_DELAY_TASK = "action_reschedule_delay_task";
    public static final String EXTRA_DELAY_TIME = "extra_delay_time";

    /**
     * Every milestone has an empty default, so owners override only the ones they need.
     */
    public interface PageReadyListener {
        /**
         * The first screen has been drawn.
         */
        default void onFirstSightReady() {
        }

        default void onPageStart() {
        }

        /**
         * The channel list is shown.
         */
        default void onPageListReady() {
        }

        default void onPageReady(long timestamp) {
        }

        default void onPageEnd() {
        }

        /**
         * All start-up tasks are done and tips may be shown.
         */
        default void onShowTipsWhenAll() {
        }

        /**
         * The delayed start-up task moves to a new delay.
         */
        default void onRescheduleDelay(long extraDelay) {
        }

        default void onRescheduleDelayTask() {
        }

        default void onPageListTimeout(long delayMs) {
        }

        default void onPageProgress(long time) {
        }
    }

    private final PageReadyListener listener;

    public PageReadyReceiver(PageReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_FIRST_SIGHT_READY:
                listener.onFirstSightReady();
                listener.onPageStart();
                break;
            case ACTION_PAGE_LIST_READY:
                listener.onPageListReady();
                listener.onPageReady(System.currentTimeMillis());
                listener.onPageEnd();
                break;
            case ACTION_SHOW_TIPS_WHEN_ALL:
                listener.onShowTipsWhenAll();
                break;
            case ACTION_RESCHEDULE_DELAY_TASK:
                long delay = intent.getLongExtra(EXTRA_DELAY_TIME, 0L);
                listener.onRescheduleDelay(delay);
                listener.onRescheduleDelayTask();
                listener.onPageListTimeout(delay);
                listener.onPageProgress(delay);
                break;
            default:
                break;
        }
    }
}
