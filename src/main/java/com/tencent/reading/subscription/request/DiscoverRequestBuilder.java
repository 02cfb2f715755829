package com.tencent.reading.subscription.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.response.SubDiscoverResponse;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.model.ResponseParser;

/**
 * Authenticated gzip POST to getSubDiscovery; the body is parsed into SubDiscoverResponse off the UI thread.
 */
public class DiscoverRequestBuilder extends RxHttpRequest<SubDiscoverResponse> {
    private static final String URL = NewsApiRequests.apiBaseUrl + "getSubDiscovery";
    private String cursor;
    private String tag;

    private DiscoverRequestBuilder(Builder builder) {
        this.cursor = builder.cursor;
        this.tag = builder.tag;
        setupRequest();
    }

    public static Builder getInstance() {
        return new Builder();
    }

    private void setupRequest() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setUrl(URL);
        addUrlParams("cursor", StringUtils.nullToEmpty(this.cursor));
        addUrlParams("tag", StringUtils.nullToEmpty(this.tag));
        setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return JSON.parseObject(jsonString, SubDiscoverResponse.class);
            }
        });
    }

    public static final class Builder {
        private String cursor;
        private String tag;

        private Builder() {
        }

        public Builder withCursor(String cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public DiscoverRequestBuilder build() {
            return new DiscoverRequestBuilder(this);
        }
    }
}
