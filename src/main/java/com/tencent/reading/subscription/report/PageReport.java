package com.tencent.reading.subscription.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * The visit event of a subscription page: the page (its event id) and the category shown.
 */
public class PageReport {

    private final Context context;
    private final String page;
    private final PropertiesSafeWrapper props;

    private PageReport(Builder builder) {
        this.context = builder.context;
        this.page = builder.page;
        this.props = builder.props;
    }

    public static Builder from(Context context) {
        return new Builder(context);
    }

    public void report() {
        if (!TextUtils.isEmpty(page)) {
            BossReporter.trackEventWithProps(context, page, props);
        }
    }

    public static class Builder {
        private final Context context;
        private String page;
        private final PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        Builder(Context context) {
            this.context = context;
        }

        public Builder page(String page) {
            this.page = page;
            return this;
        }

        public Builder category(String category) {
            if (category != null) {
                props.put("category", category);
            }
            return this;
        }

        public PageReport build() {
            return new PageReport(this);
        }
    }
}
