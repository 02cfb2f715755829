/*
 * Measures how long a page stays open using a single shared instance. startPage stores a start
 * time per page id, and endPage removes it and hands the elapsed seconds to a callback. Both calls
 * can also forward the page id to UseTimeReporter, independently of the local timing. endPage
 * yields a value only after a startPage with the same id; an unmatched end does only the optional
 * forward.
 */
package com.tencent.reading.boss;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.reading.report.server.UseTimeReporter;
import com.tencent.reading.utils.DisplayUtils;

import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;

public class PageVisitTimer {
    private static final PageVisitTimer instance = new PageVisitTimer();
    /**
     * 由页面间的进出，这里存放页面打开的起始时间，在页面退出时需要清除对应的冗余数据,这里还是严格判断一下
     * <p>
     * key: page id
     * value: page open time
     */
    private ConcurrentHashMap<UsageKey, Long> startTimes = new ConcurrentHashMap<>();

    private PageVisitTimer() {
    }

    public static PageVisitTimer getInstance() {
        return instance;
    }

    /**
     * Empty ids throw in debug builds and are ignored otherwise. A repeated start for the same id
     * replaces the stored time, so the duration counts from the latest start.
     */
    public void startPage(String pageId, boolean report2Server) {
        if (TextUtils.isEmpty(pageId)) {
            if (DisplayUtils.isDebug()) {
                throw new NullPointerException("pageid can not be null");
            }
            return;
        }

        if (report2Server) {
            UseTimeReporter.getInstance().startChannel(pageId);
        }

        PageUsageKey key = PageUsageKey.builder().setPageId(pageId).setType("usagetime").build();
        startTimes.put(key, System.currentTimeMillis());
    }

    /**
     * Unlike startPage, an empty id is ignored silently even in debug builds. The consumer runs
     * only when computeDuration reports success.
     */
    public void endPage(String pageId, Action1<Float> consumer, boolean report2Server) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        if (report2Server) {
            UseTimeReporter.getInstance().endChannel(pageId);
        }

        PageUsageKey key = PageUsageKey.builder().setPageId(pageId).setType("usagetime").build();
        Pair<Boolean, Float> durationPair = computeDuration(key);
        if (durationPair.first && consumer != null) {
            consumer.call(durationPair.second);
        }
    }

    /**
     * Removing the entry consumes each start once, so a second endPage without a new start returns
     * (false, 0). The result is in seconds: a start at 1000 ms and an end at 3500 ms give 2.5f. A
     * zero duration counts as failure, and so does a non-positive start time.
     */
    private Pair<Boolean, Float> computeDuration(UsageKey key) {
        Pair<Boolean, Float> pair = new Pair<>(false, 0.f);
        if (key == null) {
            return pair;
        }

        if (!startTimes.containsKey(key)) {
            return pair;
        }

        long startTime = startTimes.remove(key);
        if (!isPositive(startTime)) {
            return pair;
        }

        long endTime = System.currentTimeMillis();
        float duration = (endTime - startTime) / 1e3f;
        if (duration == 0f) {
            return pair;
        }

        return new Pair<>(true, duration);
    }

    private boolean isPositive(long time) {
        return time > 0;
    }

    public interface UsageKey {
    }

    /**
     * Equality and hash use only pageId, so keys with the same page but different type values
     * address the same map entry. The constructor throws in debug builds when pageId is empty.
     */
    public static class PageUsageKey implements UsageKey {
        private String type;
        private String pageId;

        private PageUsageKey(PageUsageKeyBuilder builder) {
            this.pageId = builder.pageId;
            this.type = builder.type;
            if (TextUtils.isEmpty(pageId) && DisplayUtils.isDebug()) {
                throw new NullPointerException("key can not be null");
            }
        }

        public static PageUsageKeyBuilder builder() {
            return new PageUsageKeyBuilder();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PageUsageKey that = (PageUsageKey) o;

            return pageId != null ? pageId.equals(that.pageId) : that.pageId == null;

        }

        @Override
        public int hashCode() {
            return pageId != null ? pageId.hashCode() : 0;
        }

        public static final class PageUsageKeyBuilder {
            private String type;
            private String pageId;

            private PageUsageKeyBuilder() {
            }

            public PageUsageKeyBuilder setPageId(String pageId) {
                this.pageId = pageId;
                return this;
            }

            public PageUsageKeyBuilder setType(String type) {
                this.type = type;
                return this;
            }

            public PageUsageKey build() {
                return new PageUsageKey(this);
            }
        }
    }
}
