// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: the options the SDK starts with.
package com.tencent.viola.core;

import com.tencent.viola.commons.IReportDelegate;

public class InitConfig {
    private final String frameworkLocalPath;
    private final Object componentAdapter;
    private final int businessId;
    private final IReportDelegate reportDelegate;
    private final Object httpAdapter;
    private final Object logAdapter;

    private InitConfig(Builder builder) {
        this.frameworkLocalPath = builder.frameworkLocalPath;
        this.componentAdapter = builder.componentAdapter;
        this.businessId = builder.businessId;
        this.reportDelegate = builder.reportDelegate;
        this.httpAdapter = builder.httpAdapter;
        this.logAdapter = builder.logAdapter;
    }

    public String getFrameworkLocalPath() {
        return frameworkLocalPath;
    }

    public IReportDelegate getReportDelegate() {
        return reportDelegate;
    }

    public int getBusinessId() {
        return businessId;
    }

    public static class Builder {
        private String frameworkLocalPath;
        private Object componentAdapter;
        private int businessId;
        private IReportDelegate reportDelegate;
        private Object httpAdapter;
        private Object logAdapter;

        public Builder setFrameworkLoaclPath(String path) {
            this.frameworkLocalPath = path;
            return this;
        }

        public Builder setComponentAdapter(Object adapter) {
            this.componentAdapter = adapter;
            return this;
        }

        public Builder setBusinessId(int businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder setReportDelegate(IReportDelegate delegate) {
            this.reportDelegate = delegate;
            return this;
        }

        public Builder setHttpAdapter(Object adapter) {
            this.httpAdapter = adapter;
            return this;
        }

        public Builder setLogAdapter(Object adapter) {
            this.logAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
