package com.tencent.reading.subscription.api;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.response.MySubQaResponse;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.model.ResponseParser;

/**
 * Entry to the subscription page requests.
 */
public class SubscriptionApi {

    private static final SubscriptionApi INSTANCE = new SubscriptionApi();

    private SubscriptionApi() {
    }

    public static SubscriptionApi getInstance() {
        return INSTANCE;
    }

    /**
     * The questions and answers the user follows, from the given page cursor on.
     */
    public MySubQaRequestBuilder mySubQaRequest(String cursor) {
        return new MySubQaRequestBuilder(cursor);
    }

    public static final class MySubQaRequestBuilder {
        private final String cursor;

        private MySubQaRequestBuilder(String cursor) {
            this.cursor = cursor;
        }

        /**
         * Authenticated gzip GET to getUserSubQa; the body is parsed into MySubQaResponse off the
         * UI thread.
         */
        public RxHttpRequest<MySubQaResponse> build() {
            RxHttpRequest<MySubQaResponse> request = new RxHttpRequest<>();
            request.setGzip(true);
            request.setNeedAuth(true);
            request.setSort("GET");
            request.setIsDataProcessOnUIThread(false);
            request.setUrl(NewsApiRequests.apiBaseUrl + "getUserSubQa");
            request.addUrlParams("page", StringUtils.nullToEmpty(cursor));
            request.setParser(new ResponseParser() {
                @Override
                public Object parse(String jsonString) throws Exception {
                    return JSON.parseObject(jsonString, MySubQaResponse.class);
                }
            });
            return request;
        }
    }
}
