/*
 * Builds the authenticated, gzip-compressed POST to the API base URL plus "mergeRssMedia" that
 * asks the server to merge visitor subscriptions into the logged-in account. The response is
 * parsed off the UI thread with fastjson into the class returned by getGenericClass.
 */
package com.tencent.reading.subscription.ds.media;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.model.ResponseParser;

public class DeviceRssMediaMergeRequest extends RxHttpRequest<DeviceRssMediaMergeResponse> {

    private static final String mergeUrl;

    static {
        mergeUrl = NewsApiRequests.apiBaseUrl + "mergeRssMedia";
    }

    public DeviceRssMediaMergeRequest() {
        super();
        configure();
    }

    private void configure() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setUrl(mergeUrl);
        setParser(new ResponseParser() {
            @Override
            public Object parse(String resp) throws Exception {
                return JSON.parseObject(resp, getGenericClass());
            }
        });


    }
}
