/*
 * Mutable description of one load request: refresh type, direction, background flag and origin
 * label, built by chaining setters after create(). The supplier pipeline reads it and may rewrite
 * the refresh type and origin while handling a CHECK. Each instance carries its own performance
 * trace for timing the request.
 */
package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.rss.channels.performance.FetchPerformance;

public class DataTriggerParam {
    private int direction;
    private boolean background;
    private String from;
    private RefreshType refreshType;
    private FetchPerformance trace;

    /**
     * CHECK asks the supplier to decide between a full refresh, an incremental load or nothing.
     */
    public enum RefreshType {
        REFRESH,
        MORE,
        CHECK
    }

    /**
     * Stamping here creates the trace at construction, so it records when the request was issued.
     */
    private DataTriggerParam() {
        getTrace().markTriggerTimestamp();
    }

    public static DataTriggerParam create() {
        return new DataTriggerParam();
    }

    public DataTriggerParam setRefreshType(RefreshType type) {
        this.refreshType = type;
        return this;
    }

    public DataTriggerParam setFrom(String from) {
        this.from = from;
        return this;
    }

    public DataTriggerParam setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public DataTriggerParam setBackground(boolean background) {
        this.background = background;
        return this;
    }

    public int getDirection() {
        return this.direction;
    }

    public RefreshType getRefreshType() {
        return this.refreshType;
    }

    public String getFrom() {
        return this.from;
    }

    public boolean isBackground() {
        return this.background;
    }

    public FetchPerformance getTrace() {
        if (this.trace == null) {
            this.trace = new FetchPerformance();
        }
        return this.trace;
    }
}
