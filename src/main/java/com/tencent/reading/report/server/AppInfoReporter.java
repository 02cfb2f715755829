package com.tencent.reading.report.server;

public class AppInfoReporter {
}
