package com.tencent.reading.api;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.renews.network.http.request.HttpDataRequest;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * The requests of the detail and list pages, built by NewsApiRequests.
 */
public class RequestFactory {
    private static final RequestFactory instance = new RequestFactory();

    public static RequestFactory getInstance() {
        return instance;
    }

    public HttpDataRequest createNewsDetailRequest(String id, String expid, String chlid, String scene, String algVersion,
            String seqNo, Item item, String picShowType, SearchStatsParams search, String source) {
        return NewsApiRequests.getInstance().createSubNewsContentRequest(id, expid, chlid, scene, algVersion, seqNo,
                item, picShowType, search, source);
    }

    public HttpRequest createVideoPlayReport(String id, String action, String chlid, String algVersion, String seqNo,
            String vid, String interestType, String extra) {
        return NewsApiRequests.getInstance().createVideoInterestRequest(id, action, chlid, algVersion, seqNo, vid,
                interestType, extra);
    }

    public HttpRequest createCheckSubscribeUpdateRequest(long lastUpdateTime) {
        return NewsApiRequests.getInstance().buildCheckUpdateRequest(lastUpdateTime);
    }
}
