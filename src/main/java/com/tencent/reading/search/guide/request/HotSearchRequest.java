/*
 * Builds the POST request for a page of the hot-search list: a gzip, authenticated call to the
 * base API URL plus searchHot, with the page as a URL parameter. Its body is parsed by fastjson
 * into the request's generic response type off the UI thread, and the constructor runs configure
 * so an instance is ready once created.
 */
package com.tencent.reading.search.guide.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.guide.response.HotSearchResponse;
import com.tencent.renews.network.http.model.ResponseParser;

public class HotSearchRequest extends RxHttpRequest<HotSearchResponse> {
    private static final String hotSearchUrl = NewsApiRequests.apiBaseUrl + "searchHot";
    private String page;

    public HotSearchRequest(String str) {
        this.page = str;
        configure();
    }

    private void configure() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setUrl(hotSearchUrl);
        addUrlParams("page", this.page);
        setParser(new ResponseParser() {
            @Override
            public Object parse(String raw) throws Exception {
                return JSON.parseObject(raw, HotSearchRequest.this.getGenericClass());
            }
        });
    }
}
