// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: the options the SDK starts with.
package com.tencent.viola.core;

import com.tencent.viola.adapter.IComponentAdapter;
import com.tencent.viola.adapter.IHttpAdapter;
import com.tencent.viola.adapter.ILogAdapter;
import com.tencent.viola.commons.IReportDelegate;

public class InitConfig {
    private final String frameworkLocalPath;
    private final IComponentAdapter componentAdapter;
    private final int businessId;
    private final IReportDelegate reportDelegate;
    private final IHttpAdapter httpAdapter;
    private final ILogAdapter logAdapter;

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

    public IComponentAdapter getComponentAdapter() {
        return componentAdapter;
    }

    public IHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public ILogAdapter getLogAdapter() {
        return logAdapter;
    }

    public int getBusinessId() {
        return businessId;
    }

    public static class Builder {
        private String frameworkLocalPath;
        private IComponentAdapter componentAdapter;
        private int businessId;
        private IReportDelegate reportDelegate;
        private IHttpAdapter httpAdapter;
        private ILogAdapter logAdapter;

        public Builder setFrameworkLoaclPath(String path) {
            this.frameworkLocalPath = path;
            return this;
        }

        public Builder setComponentAdapter(IComponentAdapter adapter) {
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

        public Builder setHttpAdapter(IHttpAdapter adapter) {
            this.httpAdapter = adapter;
            return this;
        }

        public Builder setLogAdapter(ILogAdapter adapter) {
            this.logAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
