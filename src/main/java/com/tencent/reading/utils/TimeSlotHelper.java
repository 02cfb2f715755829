package com.tencent.reading.utils;

import java.util.Calendar;

/**
 * The hour of the day (0 to 23, local time) of a moment, for settings that differ by time slot.
 */
public class TimeSlotHelper {
    private static final TimeSlotHelper INSTANCE = new TimeSlotHelper();
    private long currentSeconds;

    public static TimeSlotHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setCurrentSeconds(long seconds) {
        currentSeconds = seconds;
    }

    public synchronized int getCurrentSlot() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentSeconds * 1000L);
        return c.get(Calendar.HOUR_OF_DAY);
    }
}
