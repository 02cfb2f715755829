package com.tencent.reading.rss.channels.channel.report;

public class ExposureReportEvent {
}
