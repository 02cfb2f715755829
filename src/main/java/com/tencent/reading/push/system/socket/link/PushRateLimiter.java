/*
 * Watches how often the push connection goes idle and, when idle events come at steady gaps,
 * lengthens the scheduler's interval for a while. reset and markActive start an active period,
 * checkFrequency is polled to spot idleness and record its time, and once the last maxRecords
 * events fit the time window with gaps of a minute or more, applyBackoff stretches the interval.
 * markSuspended restores the original interval once the pause duration has passed. All state is
 * static and shared by every caller.
 */
package com.tencent.reading.push.system.socket.link;

import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.system.socket.config.PushScheduler;
import com.tencent.reading.push.system.socket.config.SocketConfig;

import java.util.ArrayList;
import java.util.List;

public class PushRateLimiter {
    /**
     * Idle event times, oldest first, trimmed to the last maxRecords entries.
     */
    private static final List<Long> timestamps = new ArrayList<>();
    public static int maxRecords = 3;
    public static long timeWindow = 600000;
    public static long idleThreshold = 60000;
    public static long pauseDuration = 14400000;
    /**
     * Captured from SocketConfig.interval on the first reset only; restoreInterval puts it back,
     * raised to at least 180000 ms.
     */
    private static long originalInterval = -1;
    private static long backoffInterval = -1;
    private static long pausedAt = -1;
    private static boolean active = false;
    private static boolean suspended = false;
    private static long lastActiveTime = -1;

    public static void reset() {
        active = false;
        suspended = false;
        lastActiveTime = -1L;
        if (originalInterval == -1) {
            originalInterval = SocketConfig.interval;
        }
    }

    public static void markActive() {
        active = true;
        lastActiveTime = System.currentTimeMillis();
    }

    public static void markSuspended() {
        suspended = true;
        // Restores only once a backoff is in place and more than pauseDuration (14400000 ms) has
        // passed since it began; otherwise only the flag changes.
        if (pausedAt == -1 || System.currentTimeMillis() - pausedAt <= pauseDuration) {
            return;
        }
        restoreInterval();
    }

    public static void checkFrequency() {
        boolean isOnline = PushSystemManager.getInstance().isOnline();
        long currentTimeMillis = System.currentTimeMillis();
        long j = lastActiveTime;
        boolean z = false;
        // Idle means more than idleThreshold ms since markActive; lastActiveTime is not refreshed
        // here, so every later call in the same active period also counts as idle and records
        // another time.
        boolean z2 = j != -1 && currentTimeMillis - j > idleThreshold;
        if (isOnline && active && !suspended && z2) {
            z = true;
        }
        if (z) {
            PushScheduler.onIdle();
            if (!SocketConfig.rateLimit) {
                return;
            }
            timestamps.add(Long.valueOf(currentTimeMillis));
            int size = timestamps.size();
            int i = maxRecords;
            if (size > i) {
                timestamps.remove(0);
            }
            if (isFrequent()) {
                applyBackoff();
            }
        }
    }

    private static void applyBackoff() {
        if (backoffInterval != -1) {
            timestamps.clear();
            pausedAt = System.currentTimeMillis();
            // Example: a backoff of 100000 ms sets SocketConfig.interval to 90000 and the
            // scheduler to 100000. Clearing the times means a fresh set of maxRecords events is
            // needed before the next backoff.
            SocketConfig.interval = backoffInterval - 10000;
            PushScheduler.setInterval(backoffInterval);
        }
    }

    private static void restoreInterval() {
        if (pausedAt != -1) {
            backoffInterval = -1L;
            timestamps.clear();
            pausedAt = -1L;
            // If reset never ran, originalInterval is still -1 and this gives 180000.
            SocketConfig.interval = Math.max(originalInterval, 180000L);
            PushScheduler.resetInterval();
        }
    }

    // True when the recorded events fall inside the time window and every gap is at least one minute
    private static boolean isFrequent() {
        if (timestamps.size() < maxRecords) {
            return false;
        }
        List<Long> list = timestamps;
        boolean z = list.get(list.size() - 1).longValue() - timestamps.get(0).longValue() < timeWindow;
        if (!z) {
            return false;
        }
        long j = timestamps.get(1).longValue() - timestamps.get(0).longValue();
        long j2 = j;
        // The one-minute check runs inside this loop, so it applies only when maxRecords is at
        // least 3. Example: events at 0, 130000 and 250000 span less than 600000, the shortest gap
        // is 120000, and the backoff becomes 100000.
        for (int i = 2; i < maxRecords; i++) {
            long j3 = timestamps.get(i).longValue() - timestamps.get(i - 1).longValue();
            if (j3 > j2) {
                j2 = j3;
            }
            if (j3 < j) {
                j = j3;
            }
            if (j < 60000) {
                return false;
            }
        }
        computeBackoff(j);
        return true;
    }

    // Shortest gap minus 20s, rounded down to a multiple of 10s, at least one minute
    private static void computeBackoff(long j) {
        // Example: a gap of 95000 gives 75000, rounded down to 70000; a gap of 65000 gives 40000,
        // raised to 60000.
        long j2 = j - 20000;
        long j3 = j2 % 10000;
        if (j3 != 0) {
            j2 -= j3;
        }
        backoffInterval = Math.max(j2, 60000L);
    }
}
