package com.tencent.reading.search.loader;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.model.SearchModel;
import com.tencent.renews.network.http.request.HttpPostRequest;

import java.io.Serializable;

/**
 * Loads a list of articles that a page asked for by keywords, page by page.
 */
public class NewsListLoader extends SearchResultLoader {

    private static final String NEWS_LIST_URL = NewsApiRequests.apiBaseUrl + "getNewsListByKeywords";

    /**
     * What the list is asked for: its kind, the keywords, the ids already shown, the caller's
     * own parameter, where it was opened from and the channel.
     */
    public static class NewsListParams implements SearchModel, Serializable {
        private static final long serialVersionUID = 1L;

        public static final int TYPE_NEWS_LIST = 3;

        public final String ptype;
        public final String keywords;
        public final String lastIds;
        public final String commonParam;
        public final String fromSrc;
        public final String channelId;
        /** The page title: the keywords the list is about. */
        public final String title;

        public NewsListParams(String ptype, String keywords, String lastIds, String commonParam, String fromSrc,
                String channelId) {
            this.ptype = ptype;
            this.keywords = keywords;
            this.lastIds = lastIds;
            this.commonParam = commonParam;
            this.fromSrc = fromSrc;
            this.channelId = channelId;
            this.title = keywords;
        }

        @Override
        public int getRequestParamType() {
            return TYPE_NEWS_LIST;
        }
    }

    private final NewsListParams params;

    public NewsListLoader(NewsListParams params) {
        super(null);
        this.params = params;
    }

    @Override
    public int getSearchType() {
        return 3;
    }

    @Override
    protected HttpPostRequest createRequest(int page) {
        HttpPostRequest request = newRequest(NEWS_LIST_URL);
        if (params != null) {
            request.addBodyParams("ptype", params.ptype);
            request.addBodyParams("keywords", params.keywords);
            request.addBodyParams("lastIds", params.lastIds);
            request.addBodyParams("commonParam", params.commonParam);
            request.addBodyParams("fromSrc", params.fromSrc);
            request.addBodyParams("chlid", params.channelId);
        }
        request.addBodyParams("page", String.valueOf(page));
        return request;
    }
}
