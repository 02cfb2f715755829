/*
 * Limits how often the message float appears, using two shared-preference values: the last day it
 * was shown and how many times it was shown that day. canShow compares day indexes with the remote
 * showInterval and dailyShowCount. onVisibilityChanged(true) bumps the count and records today, so
 * the two methods must both see the same prefs.
 */
package com.tencent.reading.guide.dialog.msg;

import android.content.SharedPreferences;

import com.tencent.reading.guide.dialog.base.FrequencyController;
import com.tencent.reading.guide.dialog.base.GuideStateListener;
import com.tencent.reading.guide.dialog.msg.model.MsgFloatInfo;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;

class MsgFrequencyController implements FrequencyController, GuideStateListener {
    MsgFrequencyController() {
    }

    @Override
    public boolean canShow() {
        long today = toDay(System.currentTimeMillis());
        MsgFloatInfo info = MsgFloatHelper.getMsgFloatInfo();
        // Example: with showInterval 3, last day 100 and today 103, the gap is 3, so the count
        // resets to 0 and the float is allowed if dailyShowCount is above 0. canShow therefore
        // writes prefs as a side effect.
        if (Math.abs(today - getLastShowDay()) >= info.showInterval) {
            resetDailyShowCount();
            return getDailyShowCount() < info.dailyShowCount;
        }
        // Within the interval, only the last show day itself still accepts shows under the cap.
        // With last day 100 and interval 3, day 100 can show again while days 101 and 102 are
        // refused.
        return (getLastShowDay() == 0 || today == getLastShowDay()) && getDailyShowCount() < info.dailyShowCount;
    }

    @Override
    public void onVisibilityChanged(boolean z) {
        if (z) {
            setDailyShowCount(getDailyShowCount() + 1);
            setLastShowDay(toDay(System.currentTimeMillis()));
        }
    }

    // Day index counted in UTC+8
    private long toDay(long j) {
        // Example: 57600000 ms, which is 16:00 UTC on epoch day 0, becomes (57600000 + 28800000) /
        // 86400000 = 1, so it counts as day 1.
        return (j + 28800000) / 86400000;
    }

    private SharedPreferences prefs() {
        return SharedPrefsHelper.getCommonPrefs();
    }

    private long getLastShowDay() {
        return prefs().getLong("last_show_msg_day", 0L);
    }

    private int getDailyShowCount() {
        return prefs().getInt("daily_show_msg_num", 0);
    }

    private void resetDailyShowCount() {
        setDailyShowCount(0);
    }

    private void setDailyShowCount(int i) {
        SharedPreferences.Editor edit = prefs().edit();
        edit.putInt("daily_show_msg_num", i);
        edit.apply();
    }

    private void setLastShowDay(long j) {
        // Non-positive days are never stored, so the default of 0 keeps meaning "never shown".
        if (j > 0) {
            SharedPreferences.Editor edit = prefs().edit();
            edit.putLong("last_show_msg_day", j);
            edit.apply();
        }
    }
}
