package com.tencent.reading.utils;

/**
 * One queued log entry. Instances are pooled and overwritten field by field.
 */
public class LogItem {
    public String tag;
    public String message;
    public String level;
    public long time;
    public Throwable throwable;
    public long threadId;
}
