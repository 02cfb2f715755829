/*
 * Builds the POST request that fetches one page of young-list media. A Builder collects the page
 * and id, and build passes it to the private constructor, which copies both values and configures
 * the request at once. The request is gzipped, authenticated and parsed off the UI thread, with
 * the page and id as url parameters and fastjson mapping the body to the generic response class.
 */
package com.tencent.reading.rss.special.younglist.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.special.younglist.response.YoungListMediaResponse;
import com.tencent.renews.network.http.model.ResponseParser;

public class YoungListMediaRequest extends RxHttpRequest<YoungListMediaResponse> {
    private static final String MEDIA_URL = NewsApiRequests.apiBaseUrl + "getOpMediaList";
    private String page;
    private String id;

    private YoungListMediaRequest() {
    }

    private YoungListMediaRequest(Builder builder) {
        this.page = builder.page;
        this.id = builder.id;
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
        setUrl(MEDIA_URL);
        // Both parameters are added even when the builder never set them.
        addUrlParams("page", this.page);
        addUrlParams("id", this.id);
        setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return JSON.parseObject(jsonString, YoungListMediaRequest.this.getGenericClass());
            }
        });
    }

    public static final class Builder {
        private String page;
        private String id;

        /**
         * Private, so a builder can come only from YoungListMediaRequest.builder().
         */
        private Builder() {
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public YoungListMediaRequest build() {
            return new YoungListMediaRequest(this);
        }
    }
}
