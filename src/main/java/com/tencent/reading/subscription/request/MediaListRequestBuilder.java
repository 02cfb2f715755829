package com.tencent.reading.subscription.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.response.RankListMainResponse;
import com.tencent.renews.network.http.model.ResponseParser;

/**
 * Authenticated gzip POST to getRankMediaList; the body is parsed into RankListMainResponse off the UI thread.
 */
public class MediaListRequestBuilder extends RxHttpRequest<RankListMainResponse> {
    private static final String URL = NewsApiRequests.apiBaseUrl + "getRankMediaList";
    private int categoryId;

    private MediaListRequestBuilder(Builder builder) {
        this.categoryId = builder.categoryId;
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
        addUrlParams("category_id", String.valueOf(this.categoryId));
        setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return JSON.parseObject(jsonString, RankListMainResponse.class);
            }
        });
    }

    public static final class Builder {
        private int categoryId;

        private Builder() {
        }

        public Builder withCategoryId(int categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public MediaListRequestBuilder build() {
            return new MediaListRequestBuilder(this);
        }
    }
}
