package com.tencent.reading.guide.dialog.welfare.model;

import com.tencent.reading.guide.dialog.base.GuideDataSource;

public class WelfareType implements GuideDataSource<WelfareType> {

    /**
     * Matched against WelfareDataModel's type to route requests, for example 0 or 1.
     */
    public int value;

    public static WelfareType typeOne() {
        return new WelfareType(1);
    }

    public static WelfareType typeZero() {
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
