package com.tencent.reading.rss.special2;

import com.tencent.reading.model.pojo.SpecialReport;

import java.util.List;

/**
 * One load of a special page: the report and the ids whose items still have to be fetched.
 */
public class SpecialResult {

    public SpecialReport report;

    /**
     * Ids still to be fetched by id; empty when the report is complete.
     */
    public List<String> requestIds;

    public SpecialResult(SpecialReport report, List<String> requestIds) {
        this.report = report;
        this.requestIds = requestIds;
    }
}
