/*
 * Adds a settable SimpleNewsDetail to NewsDetailHolder; FullNewsLoader fills one per handled
 * response and stores it in detailCache under its CacheKey.
 */
package com.tencent.reading.module.webdetails.detail.loader;

import com.tencent.reading.model.pojo.SimpleNewsDetail;

public class SimpleNewsDetailHolder extends NewsDetailHolder {
    private SimpleNewsDetail detail;

    @Override
    public SimpleNewsDetail getDetail() {
        return detail;
    }

    public void setDetail(SimpleNewsDetail detail) {
        this.detail = detail;
    }
}
