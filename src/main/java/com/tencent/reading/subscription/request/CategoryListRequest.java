package com.tencent.reading.subscription.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.response.RankListCategoryListResponse;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.model.ResponseParser;

/**
 * Authenticated gzip POST to getRankCategoryList; the body is parsed into RankListCategoryListResponse off the UI thread.
 */
public class CategoryListRequest extends RxHttpRequest<RankListCategoryListResponse> {
    private static final String URL = NewsApiRequests.apiBaseUrl + "getRankCategoryList";
    private String categoryId;

    private CategoryListRequest(Builder builder) {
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
        addUrlParams("category_id", StringUtils.nullToEmpty(this.categoryId));
        setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return JSON.parseObject(jsonString, RankListCategoryListResponse.class);
            }
        });
    }

    public static final class Builder {
        private String categoryId;

        private Builder() {
        }

        public Builder setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public CategoryListRequest build() {
            return new CategoryListRequest(this);
        }
    }
}
