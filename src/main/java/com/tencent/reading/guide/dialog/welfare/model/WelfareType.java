package com.tencent.reading.guide.dialog.welfare.model;

import com.tencent.reading.guide.dialog.base.GuideDataSource;

public class WelfareType implements GuideDataSource<WelfareType> {

    /**
     * Matched against WelfareDataModel's type to route requests, for example 0 or 1.
     */
    public int value;

    /** Type 1: a page where the user is actively reading (detail pages). */
    public static WelfareType createActive() {
        return new WelfareType(1);
    }

    /** Type 0: a top-level tab page. */
    public static WelfareType createInactive() {
        return new WelfareType(0);
    }

    public WelfareType(int type) {
        this.value = type;
    }

    @Override
    public WelfareType getData() {
        // Serves as its own data source.
        return this;
    }
}
