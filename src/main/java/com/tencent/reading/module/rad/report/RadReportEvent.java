package com.tencent.reading.module.rad.report;

/**
 * Posted on the event bus when an ad has been reported (shown or clicked).
 */
public class RadReportEvent {
}
