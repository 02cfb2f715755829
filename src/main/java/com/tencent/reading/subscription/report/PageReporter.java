package com.tencent.reading.subscription.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * Sends the visit event of a page.
 */
public class PageReporter {

    private final Context context;
    private String page;

    private PageReporter(Context context) {
        this.context = context;
    }

    public static PageReporter getInstance(Context context) {
        return new PageReporter(context);
    }

    public PageReporter page(String page) {
        this.page = page;
        return this;
    }

    public PageReporter build() {
        return this;
    }

    public void send() {
        if (!TextUtils.isEmpty(page)) {
            BossReporter.trackEventWithProps(context, page, new PropertiesSafeWrapper());
        }
    }
}
