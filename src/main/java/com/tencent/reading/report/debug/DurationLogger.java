package com.tencent.reading.report.debug;

import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppUtils;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the page duration log used for debugging.
 */

public class DurationLogger {

    private List<DurationEntry> entries;
    private DurationNotifier notifier;

    private DurationLogger() {
        entries = new ArrayList<>();
        notifier = new DurationNotifier(Application.getInstance());
    }

    public static DurationLogger getInstance() {
        return DurationLoggerHolder.INSTANCE;
    }

    public void logPageOpen(String pageName, String channel) {
        addEntry(0, pageName, channel);
    }

    public void logPageStay(String pageName, String channel) {
        addEntry(1, pageName, channel);
    }

    public void logPageClose(String pageName, String channel) {
        addEntry(-1, pageName, channel);
    }

    // A free message under a tag, shown like a page entry.
    public void logInfo(String tag, String message) {
        addEntry(2, tag, message);
    }

    /**
     * Kept only in debug builds with duration display enabled; otherwise a no-op. Type is 0 for
     * open, 1 for stay, -1 for close, 2 for a message; synchronized so concurrent calls keep list order.
     */
    private synchronized void addEntry(int type, String pageName, String channel) {
        if (!AppUtils.isDebug() || !DebugHelperService.getInstance().getEnableDurationShow()) {
            return;
        }
        DurationEntry entry = new DurationEntry();
        entry.type = type;
        entry.pageName = pageName;
        entry.channel = channel;
        entry.timestamp = System.currentTimeMillis();
        // Stored first, then notified, then the refresh event is posted, so the activity reloads a
        // list that already holds the entry.
        entries.add(entry);
        notifier.notifyDuration(entry);
        // When new log added, send refresh event to refresh UI;
        EventBus.getInstance().post(new DurationLogEvent());
    }

    /**
     * Returns the live list, not a copy; callers see later additions and clears.
     */
    public synchronized List<DurationEntry> getEntries() {
        return entries;
    }

    /**
     * Also resets the notifier history, so the shown count restarts at zero.
     */
    public synchronized void clearEntries() {
        entries.clear();
        DurationNotifier.clearHistory();
    }

    private static class DurationLoggerHolder {
        private static final DurationLogger INSTANCE = new DurationLogger();
    }

}
