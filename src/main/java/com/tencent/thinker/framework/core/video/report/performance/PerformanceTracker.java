/*
 * Times one play with the elapsed-realtime clock. markStart and markFirstFrame give the first
 * frame cost, and each markBufferStart and markBufferEnd pair adds a buffering range; the count
 * and total length of the ranges are computed on request. reset clears everything for the next
 * play.
 */
package com.tencent.thinker.framework.core.video.report.performance;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 性能追踪器
 * - 首帧耗时
 * - 缓冲时长
 */
public class PerformanceTracker {

    private long startTime;
    private long firstFrameTime;
    private long bufferStartTime;
    private List<Pair<Long, Long>> bufferRanges = new ArrayList<>();

    public void markStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void markFirstFrame() {
        firstFrameTime = SystemClock.elapsedRealtime();
    }

    public void markBufferStart() {
        bufferStartTime = SystemClock.elapsedRealtime();
    }

    public void markBufferEnd() {
        long now = SystemClock.elapsedRealtime();
        addBufferRange(bufferStartTime, now);
        // Cleared so that a second markBufferEnd without a new start is dropped by addBufferRange.
        bufferStartTime = 0;
    }

    public int getFirstFrameCost() {
        // Returns 0 unless both marks were set, in order; a start of 1000 and a first frame at
        // 1450 give 450.
        return (startTime > 0 && firstFrameTime > startTime)
                ? (int) (firstFrameTime - startTime) : 0;
    }

    public long getBufferTotalTime() {
        long total = 0;
        for (Pair<Long, Long> range : bufferRanges) {
            // Ranges (2000, 2300) and (5000, 5100) give 400, with a count of 2.
            total += (range.second - range.first);
        }
        return total;
    }

    public int getBufferCount() {
        return bufferRanges.size();
    }

    public void reset() {
        startTime = 0;
        firstFrameTime = 0;
        bufferStartTime = 0;
        bufferRanges.clear();
    }

    private void addBufferRange(long start, long end) {
        if (start <= 0 || end <= 0 || start > end) return;
        bufferRanges.add(Pair.create(start, end));
    }

    @Override
    public String toString() {
        return "firstFrameCost:" + getFirstFrameCost()
                + " bufferCount:" + getBufferCount()
                + " bufferTotalTime:" + getBufferTotalTime();
    }
}
