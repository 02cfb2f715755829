package com.tencent.reading.report;

import android.content.Context;

import com.tencent.reading.report.actions.ReportActions;

/**
 * The item reports of ReportActions, with the delete in the user center, under the name some
 * callers use.
 */
public class ItemReportHelper extends ReportActions {

    public static void reportUserCenterDelete(Context context) {
        WeiboReporter.reportUserCenterDelete(context);
    }
}
