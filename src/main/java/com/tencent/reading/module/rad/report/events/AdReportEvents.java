package com.tencent.reading.module.rad.report.events;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Central sink of the ad report events. Events are queued and sent in batches through the boss
 * reporter; {@link #flush()} sends whatever is queued. Also holds the click position of an ad
 * (ClickArea), taken from the last touch of the list or page that shows it.
 */
public class AdReportEvents {
    private static final String TAG = "AdReportEvents";
    private static final String EVENT_ID = "boss_rad_general_event";
    private static final int BATCH_SIZE = 10;

    private static volatile AdReportEvents sInstance;

    private final List<GeneralEvent> queue = new ArrayList<>();
    private final Map<String, TaskTime> pending = new HashMap<>();

    public static AdReportEvents getInstance() {
        if (sInstance == null) {
            synchronized (AdReportEvents.class) {
                if (sInstance == null) {
                    sInstance = new AdReportEvents();
                }
            }
        }
        return sInstance;
    }

    /** Lists and pages that know the last touch, so a click position can be reported. */
    public interface AdTouchListener {
        MotionEvent getLastEvent();
    }

    /** Video ad cards that animate one view on click. */
    public interface VideoEventListener {
        View getAnimatingTargetView();
    }

    /** Add times of one download task; equal pairs mean the same task. */
    public static class TaskTime {
        public final long addTime;
        public final long addTimeFromBoot;

        public TaskTime(long addTime, long addTimeFromBoot) {
            this.addTime = addTime;
            this.addTimeFromBoot = addTimeFromBoot;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TaskTime)) {
                return false;
            }
            TaskTime other = (TaskTime) o;
            return addTime == other.addTime && addTimeFromBoot == other.addTimeFromBoot;
        }

        @Override
        public int hashCode() {
            return (int) (addTime ^ (addTime >>> 32)) * 31 + (int) (addTimeFromBoot ^ (addTimeFromBoot >>> 32));
        }
    }

    /**
     * Where an ad was clicked: "x, y" relative to the clicked view and on the screen, the screen
     * bounds of the clicked view, and the views to fade out when the ad opens.
     */
    public static class ClickArea {
        public String relativePosition;
        public String absolutePosition;
        public Rect bounds;
        public WeakReference<View> primaryViewRef;
        public WeakReference<View> secondaryViewRef;

        public ClickArea(String relativePosition, String absolutePosition, View primaryView, View secondaryView) {
            this.relativePosition = relativePosition == null ? "" : relativePosition;
            this.absolutePosition = absolutePosition == null ? "" : absolutePosition;
            setPlayerView(primaryView);
            setWrapperView(secondaryView);
        }

        public void setPlayerView(View view) {
            primaryViewRef = view != null ? new WeakReference<>(view) : null;
            if (view != null) {
                bounds = screenBounds(view);
            }
        }

        public void setWrapperView(View view) {
            secondaryViewRef = view != null ? new WeakReference<>(view) : null;
        }

        public void setTargetView(View view) {
            setWrapperView(view);
        }
    }

    /** Click position of the last touch relative to view, without views to animate. */
    public static ClickArea getClickArea(AdTouchListener listener, View view) {
        ClickArea area = createClickArea(listener, view, null);
        if (area != null && view != null) {
            area.bounds = screenBounds(view);
        }
        return area;
    }

    /** Like getClickArea, but only when the list keeps its last touch; null otherwise. */
    public static ClickArea buildClickArea(Object listView, View view) {
        if (listView instanceof AdTouchListener) {
            return createClickArea((AdTouchListener) listView, view, view);
        }
        return null;
    }

    /** Click position relative to convertView; mediaView is the view that animates on open. */
    public static ClickArea createClickArea(AdTouchListener listener, View convertView, View mediaView) {
        MotionEvent event = listener != null ? listener.getLastEvent() : null;
        String relative = "";
        String absolute = "";
        if (event != null) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            absolute = rawX + ", " + rawY;
            if (convertView != null) {
                int[] loc = new int[2];
                convertView.getLocationOnScreen(loc);
                relative = (rawX - loc[0]) + ", " + (rawY - loc[1]);
            }
        }
        return new ClickArea(relative, absolute, mediaView, mediaView != convertView ? convertView : null);
    }

    private static Rect screenBounds(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    public void report(GeneralEvent event) {
        if (event == null) {
            return;
        }
        RadLog.info(TAG, "report " + event);
        boolean full;
        synchronized (queue) {
            queue.add(event);
            full = queue.size() >= BATCH_SIZE;
        }
        if (full) {
            flush();
        }
    }

    public void reportEvent(GeneralEvent event) {
        report(event);
    }

    public void reportWithSource(String source, GeneralEvent event) {
        if (event != null && !TextUtils.isEmpty(source)) {
            event.extraData = source;
        }
        report(event);
    }

    /** Item action (e.g. 2: app opened) from the given source. */
    public void reportAction(Item item, int action, String sourceId) {
        report(new GeneralEvent.GeneralEventBuilder()
                .setItem(item)
                .setAction(action)
                .setSource(sourceId)
                .setFlag(1)
                .addDefaults()
                .build());
    }

    public void report(Item item, int action, String sourceId) {
        reportAction(item, action, sourceId);
    }

    public void onAdClick(Item item, int result, String channelId) {
        report(new GeneralEvent.GeneralEventBuilder()
                .setItem(item)
                .setChannel(channelId)
                .setAction(200)
                .setResult(result)
                .setFlag(1)
                .addDefaults()
                .build());
    }

    /** The downloaded app was opened. */
    public void reportOpen(DownloadInfo task) {
        report(new GeneralEvent.GeneralEventBuilder()
                .setDownloadInfo(task)
                .setAction(2)
                .setCategory(2)
                .setFlag(1)
                .addDefaults()
                .build());
    }

    public void reportArticleShow(String articleId) {
        report(new GeneralEvent.GeneralEventBuilder()
                .setItemId(articleId)
                .setAction(100)
                .setFlag(1)
                .addDefaults()
                .build());
    }

    /**
     * Keeps the event of a task once: true when key was not yet pending with these add times
     * (the caller then reports), false when the same task was already seen.
     */
    public boolean tryAddPending(String key, TaskTime taskTime, GeneralEvent event) {
        synchronized (pending) {
            TaskTime old = pending.get(key);
            if (taskTime.equals(old)) {
                RadLog.info(TAG, "already reported " + key + ", " + event);
                return false;
            }
            pending.put(key, taskTime);
            return true;
        }
    }

    /** Sends every queued event. */
    public void flush() {
        List<GeneralEvent> toSend;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            toSend = new ArrayList<>(queue);
            queue.clear();
        }
        for (GeneralEvent event : toSend) {
            Properties props = event.toProperties();
            BossReporter.trackEventWithProps(Application.getInstance(), EVENT_ID, props);
        }
    }
}
