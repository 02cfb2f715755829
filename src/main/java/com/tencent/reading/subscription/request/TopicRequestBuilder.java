package com.tencent.reading.subscription.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.response.MySubTopicResponse;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.model.ResponseParser;

/**
 * Authenticated gzip POST to getMySubTopics; the body is parsed into MySubTopicResponse off the UI thread.
 */
public class TopicRequestBuilder extends RxHttpRequest<MySubTopicResponse> {
    private static final String URL = NewsApiRequests.apiBaseUrl + "getMySubTopics";
    private String cursor;

    private TopicRequestBuilder(Builder builder) {
        this.cursor = builder.cursor;
        setupRequest();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void setupRequest() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setUrl(URL);
        addUrlParams("cursor", StringUtils.nullToEmpty(this.cursor));
        setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return JSON.parseObject(jsonString, MySubTopicResponse.class);
            }
        });
    }

    public static final class Builder {
        private String cursor;

        private Builder() {
        }

        public Builder withCursor(String cursor) {
            this.cursor = cursor;
            return this;
        }

        public TopicRequestBuilder build() {
            return new TopicRequestBuilder(this);
        }
    }
}
