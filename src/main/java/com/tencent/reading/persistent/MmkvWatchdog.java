/*
 * Counts MMKV init and import attempts that started but never finished, in a separate
 * SharedPreferences file so the counts survive restarts. Each attempt adds one before the risky
 * work, and the matching clear subtracts one after it, so only interrupted attempts leave a net
 * increase. canInitMmkv turns MMKV off once either count reaches 2.
 */
package com.tencent.reading.persistent;

import android.content.SharedPreferences;
import android.os.Looper;

import com.tencent.reading.utils.AppGlobals;

public class MmkvWatchdog {
    private static final MmkvWatchdog sInstance = new MmkvWatchdog();

    public static MmkvWatchdog getInstance() {
        return sInstance;
    }

    private MmkvWatchdog() {
    }

    public void recordInitAttempt(boolean needImport) {
        if (needImport) {
            // An import-driven init off the main thread is reported as well, and is still counted.
            if (!isMainThread(Thread.currentThread())) {
                MmkvReporter.getInstance().reportInitInOtherThread();
            }
            setInitFailCount(getInitFailCount() + 1);
        }
    }

    public void clearInitFailure(boolean needImport, boolean mmkvInstanceOk) {
        if (needImport && mmkvInstanceOk) {
            // If needImport or mmkvInstanceOk is false, nothing changes.
            setInitFailCount(getInitFailCount() - 1);
        }
    }

    public void recordImportAttempt(boolean hasImported) {
        if (hasImported) {
            setImportFailCount(getImportFailCount() + 1);
        }
    }

    public void clearImportFailure(boolean hasImported, boolean mmkvInstanceOk) {
        if (hasImported && mmkvInstanceOk) {
            setImportFailCount(getImportFailCount() - 1);
        }
    }

    public int getInitFailCount() {
        return getWatchdogPrefs().getInt("mmkv_init_fail", 0);
    }

    private void setInitFailCount(int count) {
        SharedPreferences.Editor editor = getWatchdogPrefs().edit();
        editor.putInt("mmkv_init_fail", count);
        editor.commit();
    }

    public int getImportFailCount() {
        return getWatchdogPrefs().getInt("mmkv_import_fail", 0);
    }

    private void setImportFailCount(int count) {
        SharedPreferences.Editor editor = getWatchdogPrefs().edit();
        editor.putInt("mmkv_import_fail", count);
        editor.commit();
    }

    public boolean canInitMmkv() {
        int initCount = getInitFailCount();
        int importCount = getImportFailCount();
        // Example: an init count of 1 with an import count of 0 still allows MMKV, while an init
        // count of 2 blocks it until resetCounters.
        return initCount < 2 && importCount < 2;
    }

    private static SharedPreferences getWatchdogPrefs() {
        // Opened through the application directly, not through MmkvManager, so reading the
        // counters never depends on MMKV.
        return AppGlobals.getApplication().getSharedPreferences("mmkv_watchdog_config", 0);
    }

    public void resetCounters() {
        setImportFailCount(0);
        setInitFailCount(0);
    }

    private static boolean isMainThread(Thread thread) {
        return thread != null && thread.getId() == Looper.getMainLooper().getThread().getId();
    }
}
