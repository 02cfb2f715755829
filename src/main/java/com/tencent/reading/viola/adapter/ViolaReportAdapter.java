package com.tencent.reading.viola.adapter;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.viola.commons.IReportDelegate;

import java.util.Properties;

/**
 * Sends the Viola SDK's page reports (page process steps and errors) as app reports.
 */
public class ViolaReportAdapter implements IReportDelegate {
    private static final String EVENT = "boss_viola_page_process";

    @Override
    public void reportPageProcess(String key, String value, String url) {
        Properties props = new Properties();
        props.put("key", key == null ? "" : key);
        props.put("value", value == null ? "" : value);
        props.put("url", url == null ? "" : url);
        BossReporter.trackEventWithProps(Application.getInstance(), EVENT, props);
    }
}
