package com.tencent.reading.rss.channels.channel.report;

import com.tencent.thinker.framework.base.event.BaseEvent;

import java.util.HashMap;

/**
 * 一批列表曝光要上报，reportMap 是条目 id 到曝光信息。
 */
public class ExposureReportEvent extends BaseEvent {

    private HashMap<String, String> reportMap;

    public HashMap<String, String> getReportMap() {
        return reportMap;
    }

    public void setReportMap(HashMap<String, String> reportMap) {
        this.reportMap = reportMap;
    }
}
