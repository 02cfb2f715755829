package com.tencent.reading.boss.good.event.item;

import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementExposureReport;

/**
 * The exposure of a list item, sent as an ElementExposureReport.
 */
public class ItemEvent {
    private final ElementExposureReport report = ElementExposureReport.create();

    private ItemEvent() {
    }

    public static ItemEvent create() {
        return new ItemEvent();
    }

    public ItemEvent setArea(String area) {
        this.report.setArea(area);
        return this;
    }

    public ItemEvent setElement(ElementInfoWrapper element) {
        this.report.setElement(element);
        return this;
    }

    public ItemEvent withParam(String key, Object value) {
        this.report.withParam(key, value);
        return this;
    }

    public void send() {
        this.report.send();
    }
}
