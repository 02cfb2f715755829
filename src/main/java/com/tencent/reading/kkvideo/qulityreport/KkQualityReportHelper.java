/*
 * Sends at most one quality report per key at a time and tracks each key's progress in a static
 * map. A caller first marks a key with markPreReport. reportQuality then moves only a PRE_REPORT
 * key to REPORTING and builds and sends the JSON on a background task, with this singleton as the
 * HTTP callback. The key travels on the request as extra info. Success, error and cancel all
 * remove it from the map, and so does an empty JSON body, so the key can be marked again.
 * Removals, markPreReport and reportQuality run holding the class monitor.
 */
package com.tencent.reading.kkvideo.qulityreport;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.kkvideo.request.KkVideoRequestFactory;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

import java.util.HashMap;

public class KkQualityReportHelper implements HttpCallback {
    public static KkQualityReportHelper instance;
    public static HashMap<String, ReportStatus> reportStatusMap = new HashMap<>();

    private KkQualityReportHelper() {
    }

    public static KkQualityReportHelper getInstance() {
        if (instance == null) {
            instance = new KkQualityReportHelper();
        }
        return instance;
    }

    public static synchronized void markPreReport(final String key) {
        // An existing entry is left as it is, so marking a key that is already REPORTING does not
        // reset it.
        if (!reportStatusMap.containsKey(key)) {
            reportStatusMap.put(key, ReportStatus.PRE_REPORT);
        }
    }

    public static synchronized void reportQuality(final String key, final QualityReportInfo info) {
        // This is checked before the status test, so a report that is not needed never uses up the
        // PRE_REPORT mark.
        if (!info.needReport) {
            return;
        }
        info.prepareReportData();
        // A key that was never marked, or is already REPORTING, is ignored. For example, two calls
        // for the same marked key send only once, because the first call switches the key to
        // REPORTING.
        if (reportStatusMap.containsKey(key) && reportStatusMap.get(key) == ReportStatus.PRE_REPORT) {
            if (reportStatusMap.get(key) != null) {
                reportStatusMap.put(key, ReportStatus.REPORTING);
            }

            TaskExecutor.runTask(new NamedTask("KkVideoDetailActivity_qualityReport") {
                @Override
                public void run() {
                    String reportJson = buildReportJson(info);
                    if (!TextUtils.isEmpty(reportJson)) {
                        HttpRequest request = KkVideoRequestFactory.createQualityReportRequest(reportJson);
                        // Carries the key so that onRequestFinished can find and clear its map
                        // entry.
                        request.setExtraInfo(key);
                        TaskExecutor.sendRequest(request, getInstance());
                    } else {
                        synchronized (KkQualityReportHelper.class) {
                            if (reportStatusMap != null && !TextUtils.isEmpty(key) && reportStatusMap.containsKey(key)) {
                                reportStatusMap.remove(key);
                            }
                        }
                    }
                }
            }, 1);
        }
    }

    public static String buildReportJson(QualityReportInfo info) {
        return JSON.toJSONString(info.reportData);
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object obj) {
        onRequestFinished(request);
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode retCode, String msg) {
        onRequestFinished(request);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        onRequestFinished(request);
    }

    public void onRequestFinished(HttpRequest request) {
        // Requests whose extra info is not a String are ignored, and their map entry stays in
        // place.
        if (request != null && request.getExtraInfo() instanceof String) {
            String key = (String) (request.getExtraInfo());
            synchronized (KkQualityReportHelper.class) {
                if (reportStatusMap != null && !TextUtils.isEmpty(key) && reportStatusMap.containsKey(key)) {
                    reportStatusMap.remove(key);
                }
            }
        }
    }

    public enum ReportStatus {
        PRE_REPORT(0),
        REPORTING(1),
        REPORTED(2);
        final int status;

        ReportStatus(int status) {
            this.status = status;
        }
    }
}
