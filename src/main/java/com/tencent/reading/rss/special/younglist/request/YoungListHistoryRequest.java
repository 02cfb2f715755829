/*
 * Builds the POST request for the young-list history endpoint. Callers set values on a Builder,
 * and build passes it to the private constructor, which copies the id and page ids and configures
 * the request at once. The request is gzipped, authenticated and parsed off the UI thread, and
 * fastjson maps the body to the response class from getGenericClass.
 */
package com.tencent.reading.rss.special.younglist.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.special.younglist.response.YoungListHistroyResponse;
import com.tencent.renews.network.http.model.ResponseParser;

import java.util.List;

public class YoungListHistoryRequest extends RxHttpRequest<YoungListHistroyResponse> {
    private static final String HISTORY_URL = NewsApiRequests.apiBaseUrl + "cellHistoryYoung";
    private String youngListId;
    private List<String> pageIds;

    /**
     * setupRequest runs here, so builder changes made after build do not reach this request.
     */
    private YoungListHistoryRequest(Builder builder) {
        this.youngListId = builder.id;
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
        setUrl(HISTORY_URL);
        // Sends the non-null page ids as one comma-separated parameter
        if (this.pageIds != null && this.pageIds.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer("");
            // first keeps a comma from leading the value. For example, ["a", null, "b"] becomes
            // "a,b", and a list holding only nulls sends an empty page_ids value.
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
        setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                // Parsing runs off the UI thread because of the flag set above; a malformed body
                // surfaces as the exception thrown from parse.
                return JSON.parseObject(jsonString, YoungListHistoryRequest.this.getGenericClass());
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

        public YoungListHistoryRequest build() {
            return new YoungListHistoryRequest(this);
        }
    }
}
