package com.tencent.reading.subscription.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.response.RankListResponse;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.model.ResponseParser;

/**
 * Authenticated gzip POST to getRankList; the body is parsed into RankListResponse off the UI thread.
 */
public class RankListRequest extends RxHttpRequest<RankListResponse> {
    private static final String URL = NewsApiRequests.apiBaseUrl + "getRankList";
    private int categoryId;
    private String channel;
    private String cursor;

    private RankListRequest(Builder builder) {
        this.categoryId = builder.categoryId;
        this.channel = builder.channel;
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
        addUrlParams("category_id", String.valueOf(this.categoryId));
        addUrlParams("chlid", StringUtils.nullToEmpty(this.channel));
        addUrlParams("cursor", StringUtils.nullToEmpty(this.cursor));
        setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return JSON.parseObject(jsonString, RankListResponse.class);
            }
        });
    }

    public static final class Builder {
        private int categoryId;
        private String channel;
        private String cursor;

        private Builder() {
        }

        public Builder setCategoryId(int categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setCursor(String cursor) {
            this.cursor = cursor;
            return this;
        }

        public RankListRequest build() {
            return new RankListRequest(this);
        }
    }
}
