/*
 * Sends the statistics for a tab tip. The mStatUrl map of a TabTipsData holds arrays of URLs under
 * key "0" for clicks and "1" for exposures. Each URL is posted as its own request through
 * TaskExecutor, with the Q-GUID header set, parameters disabled, no retry and no callback.
 */
package com.tencent.reading.module.home.main.Navigate;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpRequest;

public class TabTipsReport {
    public static void reportClick(TabTipsData tabTipsData) {
        if (isValid(tabTipsData)) {
            sendReports(tabTipsData.mStatUrl.get("0"));
        }
    }

    public static void reportExposure(TabTipsData tabTipsData) {
        if (isValid(tabTipsData)) {
            sendReports(tabTipsData.mStatUrl.get("1"));
        }
    }

    private static boolean isValid(TabTipsData tabTipsData) {
        // A null data object, a null map or an empty map is logged, and nothing is sent.
        if (tabTipsData == null || tabTipsData.mStatUrl == null || tabTipsData.mStatUrl.size() <= 0) {
            LogUploader.error("TabTipsReport", "TabTipsData illegal. data = " + tabTipsData);
            return false;
        }
        return true;
    }

    /**
     * A missing key reaches here as null and is logged, and so is an empty array.
     */
    private static void sendReports(String[] strArr) {
        if (strArr != null && strArr.length > 0) {
            for (String str : strArr) {
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.setSort("POST");
                httpRequest.addHeadParams("Q-GUID", OmgIdManager.getInstance().getOmgId());
                httpRequest.setUrl(str);
                httpRequest.setDisableParams(true);
                httpRequest.setRetry(false);
                TaskExecutor.execute(httpRequest, null);
            }
            return;
        }
        LogUploader.error("TabTipsReport", "TabTipsData illegal. No Click or Exposure url info.");
    }
}
