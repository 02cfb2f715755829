package com.tencent.reading.report.page;

/**
 * Page reporting of a detail page.
 */
public class PageReporter {

    public interface ReportCallback {
    }
}
