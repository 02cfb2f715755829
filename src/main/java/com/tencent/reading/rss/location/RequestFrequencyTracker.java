/*
 * Keeps a persisted, newest-first list of action timestamps and a separate last-action time, both
 * reloaded when the single instance is first created. recordAction prepends the current time and
 * rewrites the whole list to a file whose name SharedPrefsHelper stores, and countRecent counts
 * the entries within a period. isLastActionWithin and updateLastActionTime work only on the single
 * last-action time kept in SharedPrefsHelper.
 */
package com.tencent.reading.rss.location;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.FileUtils;

import java.util.LinkedList;

public class RequestFrequencyTracker {

    /**
     * A value of 0 or below counts as no recorded action.
     */
    private long lastActionTime = -1;
    private final LinkedList<Long> actionTimes = new LinkedList<>();

    public static RequestFrequencyTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private RequestFrequencyTracker() {
        mergeStoredTimes(actionTimes);
        lastActionTime = SharedPrefsHelper.getLastActionTime();
    }

    // 合并存储的时间
    private void mergeStoredTimes(LinkedList<Long> times) {
        final LinkedList<Long> stored = loadStoredTimes();
        if (stored != null) {
            times.addAll(stored);
        }
    }

    private static final TimeType DEFAULT_PERIOD = TimeType.MONTH;

    public synchronized int countRecent(TimeType period) {
        if (period == null) {
            return 0;
        }
        // Relies on newest-first order from addFirst. With getTimes 1000 and now 5000, minTime is
        // 4000, and the list [4900, 4100, 3900] counts 2, stopping at 3900.
        final long minTime = System.currentTimeMillis() - period.getTimes();
        int count = 0;
        for (Long time : actionTimes) {
            // 倒序遍历，遇到过期的即退出，以提高效率
            if (time >= minTime) {
                count += 1;
            } else {
                break;
            }
        }
        return count;
    }

    public synchronized void recordAction() {
        actionTimes.addFirst(System.currentTimeMillis());
        saveTimes(actionTimes);
    }

    public boolean isLastActionWithin(TimeType period) {
        if (period == null) {
            return false;
        }
        if (lastActionTime <= 0) {
            return false;
        }
        // The bound is inclusive: a last action at 1000, now at 3000 and a period of 2000 give
        // true.
        return (System.currentTimeMillis() - lastActionTime <= period.getTimes());
    }

    public void updateLastActionTime() {
        lastActionTime = System.currentTimeMillis();
        SharedPrefsHelper.setLastActionTime(lastActionTime);
    }

    private LinkedList<Long> loadStoredTimes() {
        final String fileName = SharedPrefsHelper.getActionTimesFile();
        try {
            // Any failure to read or cast yields null, so the tracker starts with an empty list.
            return (LinkedList<Long>) FileUtils.readObject(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void saveTimes(Object object) {
        try {
            // The file name returned by writeObject is stored, so the next load reads this file.
            SharedPrefsHelper.setActionTimesFile(FileUtils.writeObject(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final class InstanceHolder {
        private static final RequestFrequencyTracker INSTANCE = new RequestFrequencyTracker();
    }
}
