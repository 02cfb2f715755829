/*
 * Builds the HTTP request for one page of a life channel's news list. The annotated fields become
 * parameters named in each HttpParam, and the chained setters fill them. toObservable installs a
 * parser that turns the raw JSON into a GetChannelPageResponse marked as coming from the network.
 */
package com.tencent.reading.life.model;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.http.BaseHttpRequest;
import com.tencent.reading.http.HttpParam;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.model.ResponseParser;

import rx.Observable;

public class ChannelPageRequest extends BaseHttpRequest<GetChannelPageResponse> {

    /**
     * LifePageModel passes 0 here for first load and refresh, and 1 for loading more.
     */
    @HttpParam(paramName = "direction")
    private int direction;

    @HttpParam(paramName = "chlid")
    private String channelId;

    //页数
    @HttpParam(paramName = "page")
    private int page;

    @HttpParam(paramName = "top_id")
    private String topId;

    @HttpParam(paramName = "top_time")
    private String topTime;

    @HttpParam(paramName = "bottom_id")
    private String bottomId;

    @HttpParam(paramName = "bottom_time")
    private String bottomTime;

    @HttpParam(paramName = "refresh_from")
    private String refreshFrom;

    /**
     * Number of items the client already holds; LifePageModel fills it from its current list size.
     */
    @HttpParam(paramName = "cachedCount")
    private int cachedCount;

    @Override
    protected String buildUrl() {
        return NewsApiRequests.apiBaseUrl + "getLifeNewsList";
    }

    public ChannelPageRequest setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public ChannelPageRequest setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public ChannelPageRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public ChannelPageRequest setTopId(String id) {
        this.topId = id;
        return this;
    }

    public ChannelPageRequest setTopTime(String id) {
        this.topTime = id;
        return this;
    }

    public ChannelPageRequest setBottomId(String id) {
        this.bottomId = id;
        return this;
    }

    public ChannelPageRequest setBottomTime(String id) {
        this.bottomTime = id;
        return this;
    }

    public ChannelPageRequest setRefreshFrom(String from) {
        this.refreshFrom = from;
        return this;
    }

    public ChannelPageRequest setCachedCount(int count) {
        this.cachedCount = count;
        return this;
    }

    @Override
    protected void configure() {
        super.configure();
        // Parses the whole body with fastjson and sets dataFrom to 1. LifePageModel reads that as
        // fresh network data: only such responses have new items counted and, on first load, get
        // written to the cache.
        setParser(new ResponseParser() {
            @Override
            public Object parse(String raw) throws Exception {
                GetChannelPageResponse resp = JSON.parseObject(raw, GetChannelPageResponse.class);
                resp.dataFrom = 1;
                return resp;
            }
        });
    }

    /**
     * configure runs before the base class builds the Observable, so the custom parser is in place
     * for this request.
     */
    @Override
    public Observable<GetChannelPageResponse> toObservable() {
        configure();
        return super.toObservable();
    }

}
