/*
 * Times named phases by keeping a start/end span per name in insertion order. On commit it sends
 * all span timestamps plus the accumulated extras as one analytics event and uploads a text
 * summary to the log. Callers start and end each name, optionally add extras, then call commit,
 * which empties the spans. Extras are not cleared and carry into later commits. The no-argument
 * variants take time from elapsedRealtime, so custom timestamps must use that same clock for the
 * validity subtraction to hold.
 */
package com.tencent.reading.boss.event;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class EventRecorderImpl implements EventRecorder {

    /**
     * A span is valid when end minus start lies within [minDuration, maxDuration], both ends
     * inclusive. A span that was never ended keeps endTime 0, giving a negative cost that fails
     * the default minimum of 0.
     */
    private static class EventSpan {
        private long startTime;
        private long endTime;
        private long minDuration;
        private long maxDuration = 1000 * 60 * 10;//10min

        boolean isValid() {
            long cost = endTime - startTime;
            return cost >= minDuration && cost <= maxDuration;
        }

        @Override
        public String toString() {
            return "start:" + startTime + " end:" + endTime;
        }

        static EventSpan of(long start) {
            EventSpan document = new EventSpan();
            document.startTime = start;
            return document;
        }

        static boolean isValidSpan(EventSpan document) {
            return document != null && document.isValid();
        }
    }

    private final Map<String, EventSpan> events = new LinkedHashMap<>();

    private Properties extras;

    @Override
    public EventRecorder eventStart(String event, Pair<Integer, Integer> range) {
        EventSpan span = EventSpan.of(now());
        if (range != null) {
            if (range.first != null) {
                span.minDuration = range.first;
            }
            if (range.second != null) {
                span.maxDuration = range.second;
            }
        }
        synchronized (events) {
            events.put(event, span);
        }
        return this;
    }

    @Override
    public EventRecorder eventEnd(String event) {
        EventSpan span;
        synchronized (events) {
            span = events.get(event);
        }
        if (span != null) {
            span.endTime = now();
        }
        return this;
    }

    @Override
    public EventRecorder eventStart(String event, long timestamp, Pair<Integer, Integer> range) {
        EventSpan span = EventSpan.of(timestamp);
        if (range != null) {
            if (range.first != null) {
                span.minDuration = range.first;
            }
            if (range.second != null) {
                span.maxDuration = range.second;
            }
        }
        synchronized (events) {
            events.put(event, span);
        }
        return this;
    }

    @Override
    public EventRecorder eventEnd(String event, long timestamp) {
        EventSpan span;
        synchronized (events) {
            span = events.get(event);
        }
        if (span != null) {
            span.endTime = timestamp;
        }
        return this;
    }

    @Override
    public EventRecorder addExtra(Properties extras) {
        if (extras == null || extras.isEmpty()) {
            return this;
        }
        if (this.extras == null) {
            this.extras = new Properties();
        }
        this.extras.putAll(extras);
        return this;
    }

    @Override
    public EventRecorder setRecorder(EventRecorder recorder) {
        return this;
    }

    @Override
    public void commit(Context context, String event) {
        if (events.isEmpty()) {
            return;
        }
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        boolean valid = true;
        String log;

        synchronized (events) {
            for (String eventName : events.keySet()) {
                EventSpan span = events.get(eventName);
                if (EventSpan.isValidSpan(span)) {
                    props.put(withSuffix(eventName, true), span.startTime);
                    props.put(withSuffix(eventName, false), span.endTime);
                } else {
                    valid = false;
                }
            }
            log = toString();
            events.clear();
        }

        if (extras != null && !extras.isEmpty()) {
            props.putAll(extras);
        }

        if (valid) {
            BossReporter.trackEventWithProps(context, event, props);
        }

        LogUploader.info(event, log);
    }

    /**
     * @return 获取当前的系统时间，使用 elapsedRealtime
     */
    private long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * total runs from the first valid span's start, in insertion order, to the latest valid end.
     * Spans a 100–300 and b 250–400 give "a cost:200ms, b cost:150ms, total:300ms".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        long start = 0;
        long end = 0;

        synchronized (events) {
            for (String eventName : events.keySet()) {
                EventSpan span = events.get(eventName);
                if (EventSpan.isValidSpan(span)) {
                    if (start == 0) start = span.startTime;
                    long cost = span.endTime - span.startTime;
                    sb.append(eventName)
                            .append(" cost:")
                            .append(cost)
                            .append("ms, ");
                    if (span.endTime > end) {
                        end = span.endTime;
                    }
                }
            }
        }

        sb.append("total:")
                .append(end - start)
                .append("ms");

        sb.append(" extras:").append(this.extras)
                .append(" params:").append(this.events);

        return sb.toString();
    }

    /**
     * 给事件名称增加一个后缀
     *
     * @param eventName 事件名称
     * @param isStart   是否是开始事件
     * @return 返回有后缀的事件名称
     */
    private static String withSuffix(String eventName, boolean isStart) {
        if (TextUtils.isEmpty(eventName)) return eventName;

        if (isStart) {
            return eventName.endsWith("start") ? eventName : eventName + "_" + "start";
        }
        return eventName.endsWith("end") ? eventName : eventName + "_" + "end";
    }

}
