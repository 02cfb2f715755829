package com.tencent.reading.subscription.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.response.SubDiscoverResponse;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.model.ResponseParser;

/**
 * Authenticated gzip POST to the api path the builder names (e.g. "discovery_recommend"); the body
 * is parsed into SubDiscoverResponse off the UI thread.
 */
public class SubRequest extends RxHttpRequest<SubDiscoverResponse> {
    private String cursor;
    private String path;

    private SubRequest(Builder builder) {
        this.cursor = builder.cursor;
        this.path = builder.path;
        setupRequest();
    }

    public static Builder newRequest() {
        return new Builder();
    }

    private void setupRequest() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setUrl(NewsApiRequests.apiBaseUrl + StringUtils.nullToEmpty(this.path));
        addUrlParams("cursor", StringUtils.nullToEmpty(this.cursor));
        setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return JSON.parseObject(jsonString, SubDiscoverResponse.class);
            }
        });
    }

    public static final class Builder {
        private String cursor;
        private String path;

        private Builder() {
        }

        public Builder withCursor(String cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder withPath(String path) {
            this.path = path;
            return this;
        }

        public SubRequest build() {
            return new SubRequest(this);
        }
    }
}
