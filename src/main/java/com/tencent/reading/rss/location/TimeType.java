package com.tencent.reading.rss.location;

/**
 * 统计操作频次用的时间段。
 */
public enum TimeType {
    DAY(24L * 60 * 60 * 1000),
    MONTH(30L * 24 * 60 * 60 * 1000);

    private final long times;

    TimeType(long times) {
        this.times = times;
    }

    /**
     * 时间段的长度（毫秒）
     */
    public long getTimes() {
        return times;
    }
}
