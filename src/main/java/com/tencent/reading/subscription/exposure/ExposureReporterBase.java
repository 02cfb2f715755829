package com.tencent.reading.subscription.exposure;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Collects the items exposed under a key (a channel or a list) and reports them in batches. An
 * item is queued once per key until it is reported. Subclasses send the reports: the base hands
 * a key's queue down the report steps (reportQueue, reportBatch, reportQueuedItems,
 * reportQueueItems, reportQueuedItemsAsShown) and a subclass takes over at the step it overrides.
 */
public abstract class ExposureReporterBase<K, D> {

    public static final String REPORT_TYPE_EXPOSURE = "boss_report_type_exposure";

    /**
     * A key naming a channel or page by a string.
     */
    public static class ChannelTag {
        public final String tag;

        public ChannelTag(String tag) {
            this.tag = tag;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ChannelTag)) {
                return false;
            }
            String other = ((ChannelTag) o).tag;
            return tag == null ? other == null : tag.equals(other);
        }

        @Override
        public int hashCode() {
            return tag == null ? 0 : tag.hashCode();
        }

        @Override
        public String toString() {
            return "ChannelTag{" + tag + "}";
        }
    }

    /**
     * A key naming a channel within a list page session.
     */
    public static class ExposureKey extends ChannelTag {
        public final String sessionId;

        public ExposureKey(String channel, String sessionId) {
            super(channel);
            this.sessionId = sessionId;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o) || !(o instanceof ExposureKey)) {
                return false;
            }
            String other = ((ExposureKey) o).sessionId;
            return sessionId == null ? other == null : sessionId.equals(other);
        }

        @Override
        public int hashCode() {
            return 31 * super.hashCode() + (sessionId == null ? 0 : sessionId.hashCode());
        }
    }

    public interface ItemClickCallback<T> {
        void onItemClick(T data, int position);
    }

    protected final Map<K, ConcurrentLinkedQueue<D>> queues = new ConcurrentHashMap<K, ConcurrentLinkedQueue<D>>();

    private volatile K currentKey;

    public void expose(K key, D data) {
        if (key == null || data == null) {
            return;
        }
        ConcurrentLinkedQueue<D> queue = queues.get(key);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<D>();
            ConcurrentLinkedQueue<D> existing = ((ConcurrentHashMap<K, ConcurrentLinkedQueue<D>>) queues).putIfAbsent(key, queue);
            if (existing != null) {
                queue = existing;
            }
        }
        if (!queue.contains(data)) {
            queue.add(data);
        }
    }

    public void addExposure(K key, D data) {
        expose(key, data);
    }

    public void addItem(K key, D data) {
        expose(key, data);
    }

    /**
     * Starts collecting for the key; later clicks are reported under it.
     */
    public void subscribe(K key) {
        currentKey = key;
    }

    /**
     * Stops collecting and reports what was collected.
     */
    public void unsubscribe() {
        currentKey = null;
        flush();
    }

    /**
     * A click on an exposed item counts as its exposure too.
     */
    public void onItemClick(K key, D data) {
        expose(key != null ? key : currentKey, data);
    }

    public void flush() {
        startReporting(REPORT_TYPE_EXPOSURE);
    }

    /**
     * Hands every key's queue to the report steps with the given report type.
     */
    protected void startReporting(String reportType) {
        for (Map.Entry<K, ConcurrentLinkedQueue<D>> entry : queues.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                reportQueue(entry.getKey(), entry.getValue(), reportType);
            }
        }
    }

    protected void reportQueue(K key, ConcurrentLinkedQueue<D> queue, String reportType) {
        reportBatch(key, queue, reportType);
    }

    protected void reportBatch(K key, ConcurrentLinkedQueue<D> queue, String reportType) {
        reportQueuedItems(key, queue, reportType);
    }

    protected void reportQueuedItems(K key, ConcurrentLinkedQueue<D> queue, String reportType) {
        reportQueueItems(key, queue, reportType);
    }

    protected void reportQueueItems(K key, ConcurrentLinkedQueue<D> queue, String reportType) {
        reportQueuedItemsAsShown(key, queue, reportType);
    }

    /**
     * The last step; items a subclass leaves in the queue stay for the next report.
     */
    protected void reportQueuedItemsAsShown(K key, ConcurrentLinkedQueue<D> queue, String reportType) {
    }
}
