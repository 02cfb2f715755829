package com.tencent.reading.report.server;

public class PageStayReporter {
}
