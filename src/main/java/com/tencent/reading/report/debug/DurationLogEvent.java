package com.tencent.reading.report.debug;

/**
 * Posted when the duration log got a new line, so the log screen reloads.
 */
public class DurationLogEvent {
}
