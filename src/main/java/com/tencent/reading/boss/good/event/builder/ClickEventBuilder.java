package com.tencent.reading.boss.good.event.builder;

import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementAreaReport;

/**
 * Builds a click on an element and dispatches it as a user action (ElementAreaReport).
 */
public class ClickEventBuilder {
    private final ElementAreaReport report = ElementAreaReport.create();

    private ClickEventBuilder() {
    }

    public static ClickEventBuilder obtain() {
        return new ClickEventBuilder();
    }

    public ClickEventBuilder setPageInfo(String page) {
        this.report.withParam("page_id", page);
        return this;
    }

    public ClickEventBuilder setElementInfo(ElementInfoWrapper element) {
        this.report.setElement(element);
        return this;
    }

    public ClickEventBuilder setArea(String area) {
        this.report.setArea(area);
        return this;
    }

    public ClickEventBuilder addExtra(String key, Object value) {
        this.report.withParam(key, value);
        return this;
    }

    public void dispatch() {
        this.report.send();
    }
}
