package com.tencent.reading.kkvideo.qulityreport;

import java.util.HashMap;
import java.util.Map;

/**
 * The play-quality figures of one video, sent once by KkQualityReportHelper as the JSON of
 * reportData. needReport stays false until something worth reporting was recorded.
 */
public class QualityReportInfo {

    public boolean needReport;

    public Map<String, Object> reportData = new HashMap<>();

    /** Stamps the data with the time it is sent. */
    public void prepareReportData() {
        reportData.put("report_time", System.currentTimeMillis());
    }
}
