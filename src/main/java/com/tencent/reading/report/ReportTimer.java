package com.tencent.reading.report;

/**
 * The use-time timers of UseTimeReporter under the name some callers use.
 */
public class ReportTimer extends UseTimeReporter {
}
