package com.tencent.reading.boss.good.event.builder;

import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementExposureReport;

/**
 * Builds the exposure of an element and dispatches it as an ElementExposureReport.
 */
public class ExposureEventBuilder {
    private final ElementExposureReport report = ElementExposureReport.create();

    private ExposureEventBuilder() {
    }

    public static ExposureEventBuilder obtain() {
        return new ExposureEventBuilder();
    }

    public ExposureEventBuilder setElementInfo(ElementInfoWrapper element) {
        this.report.setElement(element);
        return this;
    }

    public ExposureEventBuilder setArea(String area) {
        this.report.setArea(area);
        return this;
    }

    public ExposureEventBuilder putExtra(String key, Object value) {
        this.report.withParam(key, value);
        return this;
    }

    public void dispatch() {
        this.report.send();
    }
}
