/*
 * Buffers MMKV health events and forwards them to an EventReporter supplied by the app. Until
 * setReporter is called, report queues each event. flushPendingEvents then sends the queue in
 * arrival order and empties it, so the reporter must be set before flushing. The helper methods
 * build the property sets for get, init and watchdog events.
 */
package com.tencent.reading.persistent;

import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class MmkvReporter {
    private static final MmkvReporter sInstance = new MmkvReporter();
    // Events reported before a reporter is set; sent by flushPendingEvents()
    private LinkedList<PendingEvent> mPendingEvents = new LinkedList<>();
    private EventReporter mReporter;

    private MmkvReporter() {
    }

    public static MmkvReporter getInstance() {
        return sInstance;
    }

    /**
     * The reporter is read once into a local so the null check and the call use the same object.
     * Queueing is synchronized on this instance, as flushPendingEvents is.
     */
    public void report(String event, Properties properties) {
        EventReporter reporter = this.mReporter;
        if (reporter != null) {
            reporter.report(event, properties);
        } else {
            synchronized (this) {
                this.mPendingEvents.add(PendingEvent.create(event, properties));
            }
        }
    }

    public MmkvReporter setReporter(EventReporter reporter) {
        this.mReporter = reporter;
        return this;
    }

    private List<PendingEvent> getPendingEvents() {
        return this.mPendingEvents;
    }

    public void reportGetFailure(String spName) {
        Properties properties = new Properties();
        properties.setProperty("spanme", spName);
        report("mmkv_get_failure", properties);
    }

    public void reportInitFailure() {
        report("mmkv_init_failure", new Properties());
    }

    public void reportInitInOtherThread() {
        report("mmkv_init_in_other_thread", new Properties());
    }

    public void reportCanNotInit(boolean isInMmkvMode) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("isInMmkvMode", isInMmkvMode);
        // The counters are read when the event is built, so the report shows the watchdog state at
        // that moment.
        properties.put("initFailCount", MmkvWatchdog.getInstance().getInitFailCount());
        properties.put("importFailCount", MmkvWatchdog.getInstance().getImportFailCount());
        report("mmkv_can_not_init", properties);
    }

    public synchronized void flushPendingEvents() {
        // With no reporter set, the call does nothing and the queue is kept for a later flush.
        if (this.mReporter != null) {
            List<PendingEvent> pendingEvents = getPendingEvents();
            if (CollectionUtils.isEmpty(pendingEvents)) {
                return;
            }
            for (PendingEvent pendingEvent : pendingEvents) {
                if (pendingEvent != null) {
                    this.mReporter.report(pendingEvent.event, pendingEvent.properties);
                }
            }
            // The queue is cleared only after every event is sent. Because the whole method holds
            // the lock, report cannot add to the list while it is being iterated.
            pendingEvents.clear();
        }
    }

    /** Sends an event with its properties to the app's reporting. */
    public interface EventReporter {
        void report(String event, Properties properties);
    }

    /** An event kept until a reporter is set. */
    static final class PendingEvent {
        final String event;
        final Properties properties;

        private PendingEvent(String event, Properties properties) {
            this.event = event;
            this.properties = properties;
        }

        static PendingEvent create(String event, Properties properties) {
            return new PendingEvent(event, properties);
        }
    }
}
