package com.tencent.reading.report.page;

public class PageReporter {
}
