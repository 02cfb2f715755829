/*
 * GET request for an ad's download URL info. It parses the response body with fastjson into the
 * request's generic type, and data processing is set to run off the UI thread.
 */
package com.tencent.reading.module.rad.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.module.rad.model.DownloadUrlInfo;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.renews.network.http.model.ResponseParser;

public class DownloadUrlRequest extends RxHttpRequest<DownloadUrlInfo> {

    public DownloadUrlRequest(String requestUrl) {
        setup(requestUrl);
    }

    private void setup(String requestUrl) {
        setGzip(true);
        setNeedAuth(true);
        setSort("GET");
        setIsDataProcessOnUIThread(false);
        // "&gd=1" is appended as is, so requestUrl must already have a query string; otherwise the
        // '&' becomes part of the path.
        setUrl(requestUrl + "&gd=1");
        setParser(new ResponseParser() {
            @Override
            public Object parse(String response) throws Exception {
                return JSON.parseObject(response, getGenericClass());
            }
        });
    }
}
