package com.tencent.thinker.framework.core.video.preload2;

import com.tencent.reading.log.LogUploader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gathers the download speeds (or play events) reported per video while the app runs, and writes
 * each video's count, average and peak to the log when flushed (the app going to the background).
 */
public class DownloadSpeedReporter {

    private static final String TAG = "DownloadSpeedReporter";

    private static final DownloadSpeedReporter sInstance = new DownloadSpeedReporter();

    private static final class Stat {
        int count;
        long sum;
        int max;
    }

    private final Map<String, Stat> stats = new LinkedHashMap<>();

    protected DownloadSpeedReporter() {
    }

    public static DownloadSpeedReporter getInstance() {
        return sInstance;
    }

    public synchronized void report(String key, int value) {
        if (key == null) {
            return;
        }
        Stat stat = stats.get(key);
        if (stat == null) {
            stat = new Stat();
            stats.put(key, stat);
        }
        stat.count++;
        stat.sum += value;
        stat.max = Math.max(stat.max, value);
    }

    public synchronized void flush() {
        for (Map.Entry<String, Stat> entry : stats.entrySet()) {
            Stat stat = entry.getValue();
            LogUploader.info(TAG, "key=" + entry.getKey() + " count=" + stat.count
                    + " avg=" + (stat.count > 0 ? stat.sum / stat.count : 0) + " max=" + stat.max);
        }
        stats.clear();
    }
}
