package com.tencent.reading.webview.debug;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.model.ResponseParser;

/**
 * Asks the server for the debug info of an article page, by article id.
 */
public class PageDetailInfoRequest extends RxHttpRequest<PageDetailInfoResponse> {
    private static final String URL = NewsApiRequests.apiBaseUrl + "getPageDetailInfo";

    public PageDetailInfoRequest(String id) {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setUrl(URL);
        addUrlParams("id", id);
        setParser(new ResponseParser() {
            @Override
            public Object parse(String raw) throws Exception {
                return JSON.parseObject(raw, PageDetailInfoResponse.class);
            }
        });
    }
}
