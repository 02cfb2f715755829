/*
 * Builds the POST request for the young-list news endpoint. A Builder collects the id and page
 * ids, and build passes it to the private constructor, which copies them and configures the
 * request at once. The request is gzipped, authenticated and parsed off the UI thread, carries the
 * joined page ids and the id as url parameters, and is parsed by fastjson into the generic
 * response class.
 */
package com.tencent.reading.rss.special.younglist.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.special.younglist.response.YoungListNewsResponse;
import com.tencent.renews.network.http.model.ResponseParser;

import java.util.List;

public class YoungListNewsRequest extends RxHttpRequest<YoungListNewsResponse> {
    private static final String NEWS_URL = NewsApiRequests.apiBaseUrl + "getOpNewsList";
    private String id;
    private List<String> pageIds;

    /**
     * Fields are read once and setupRequest runs immediately, so later builder changes do not
     * reach this request.
     */
    private YoungListNewsRequest(Builder builder) {
        this.id = builder.id;
        this.pageIds = builder.pageIds;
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
        setUrl(NEWS_URL);
        // Sends the non-null page ids as one comma-separated parameter
        if (this.pageIds != null && this.pageIds.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer("");
            // first keeps a comma from leading the value. For example, ["a", null, "b"] becomes
            // "a,b", and an all-null list sends an empty page_ids value.
            boolean first = true;
            for (int i = 0; i < this.pageIds.size(); i++) {
                String str = this.pageIds.get(i);
                if (str != null) {
                    if (!first) {
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(str);
                    first = false;
                }
            }
            addUrlParams("page_ids", stringBuffer.toString());
        }
        // id is added unconditionally after page_ids, even when the builder never set it.
        addUrlParams("id", this.id);
        setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return JSON.parseObject(jsonString, YoungListNewsRequest.this.getGenericClass());
            }
        });
    }

    public static final class Builder {
        private String id;
        private List<String> pageIds;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setPageIds(List<String> pageIds) {
            this.pageIds = pageIds;
            return this;
        }

        public YoungListNewsRequest build() {
            return new YoungListNewsRequest(this);
        }
    }
}
