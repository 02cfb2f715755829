package com.tencent.reading.boss.good.event.click;

import com.tencent.reading.boss.good.params.wrapper.ActionWrapper;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementAreaReport;

/**
 * A click on an element, sent as a user action (ElementAreaReport) with the page it happened on.
 */
public class BossClickEvent {
    private final ElementAreaReport report = ElementAreaReport.create();

    private BossClickEvent() {
    }

    public static BossClickEvent create() {
        return new BossClickEvent();
    }

    public BossClickEvent setPageInfo(String page) {
        this.report.withParam("page_id", page);
        return this;
    }

    public BossClickEvent setArea(String area) {
        this.report.setArea(area);
        return this;
    }

    public BossClickEvent setElementInfo(ElementInfoWrapper element) {
        this.report.setElement(element);
        return this;
    }

    public BossClickEvent setElement(ElementInfoWrapper element) {
        this.report.setElement(element);
        return this;
    }

    public BossClickEvent setAction(ActionWrapper action) {
        this.report.setAction(action);
        return this;
    }

    public BossClickEvent addExtra(String key, Object value) {
        this.report.withParam(key, value);
        return this;
    }

    public BossClickEvent withParam(String key, Object value) {
        this.report.withParam(key, value);
        return this;
    }

    public void report() {
        this.report.send();
    }

    public void send() {
        this.report.send();
    }
}
