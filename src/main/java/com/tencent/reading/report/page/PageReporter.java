package com.tencent.reading.report.page;

import com.tencent.reading.report.actions.ReportActions;

/**
 * Page reporting of a detail page.
 */
public class PageReporter {

    /** A page that hears how a report it sent ended: the same callback the report actions use. */
    public interface ReportCallback extends ReportActions.ReportCallback {
    }
}
