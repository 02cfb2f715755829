package com.tencent.vas.adsdk.utils;

/**
 * A report the ad SDK sent lately: when, which action and from which source, so an equal report
 * right after it can be dropped.
 */
public class ReportRecord {

    public final long timestamp;
    public final int action;
    public final String statSrc;

    public ReportRecord(long timestamp, int action, String statSrc) {
        this.timestamp = timestamp;
        this.action = action;
        this.statSrc = statSrc;
    }
}
