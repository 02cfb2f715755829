package com.tencent.reading.subscription.report;

/**
 * A subscription page for the reports: its page id and the boss event its media exposures are
 * sent as.
 */
public class PageInfo {

    private final String pageId;
    private final String exposureId;

    public PageInfo(String pageId, String exposureId) {
        this.pageId = pageId;
        this.exposureId = exposureId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getExposureId() {
        return exposureId;
    }
}
