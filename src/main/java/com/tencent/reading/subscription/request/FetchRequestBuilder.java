package com.tencent.reading.subscription.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.model.pojo.rss.RssChannelList;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * Builds the request that fetches the user's subscribed media list changed since a time; the
 * body is parsed into RssChannelList.
 */
public class FetchRequestBuilder {
    private String uin;
    private long time;

    private FetchRequestBuilder() {
    }

    public static FetchRequestBuilder builder() {
        return new FetchRequestBuilder();
    }

    public FetchRequestBuilder setUin(String uin) {
        this.uin = uin;
        return this;
    }

    public FetchRequestBuilder setTime(long time) {
        this.time = time;
        return this;
    }

    public HttpRequest build() {
        HttpPostRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setIsDataProcessOnUIThread(false);
        request.setUrl(NewsApiRequests.apiBaseUrl + "syncSubMediaList");
        request.addUrlParams("uin", StringUtils.nullToEmpty(uin));
        request.addUrlParams("time", String.valueOf(time));
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return JSON.parseObject(jsonString, RssChannelList.class);
            }
        });
        return request;
    }
}
