package com.tencent.reading.search.loader;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.model.ResponseParser;

/**
 * Reports which search result the user opened: the query, the search session, the position and
 * the document. Each getInstance starts a new report; build gives the request to send.
 */
public class SearchReportRequest extends RxHttpRequest<SearchReportResponse> {

    private static final String SEARCH_REPORT_URL = NewsApiRequests.INTEREST_BASE_URL + "searchReport";

    public static SearchReportRequest getInstance() {
        return new SearchReportRequest();
    }

    private SearchReportRequest() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setUrl(SEARCH_REPORT_URL);
    }

    public SearchReportRequest setQuery(String query) {
        addBodyParams("query", query);
        return this;
    }

    public SearchReportRequest setSid(String sid) {
        addBodyParams("sid", sid);
        return this;
    }

    public SearchReportRequest setPosition(String position) {
        addBodyParams("pos", position);
        return this;
    }

    public SearchReportRequest setDocId(String docId) {
        addBodyParams("docid", docId);
        return this;
    }

    public SearchReportRequest setQueryId(String queryId) {
        addBodyParams("queryid", queryId);
        return this;
    }

    public SearchReportRequest setFrom(String from) {
        addBodyParams("from", from);
        return this;
    }

    public SearchReportRequest setExtra(String extra) {
        addBodyParams("extra", extra);
        return this;
    }

    public SearchReportRequest build() {
        setParser(new ResponseParser() {
            @Override
            public Object parse(String raw) throws Exception {
                return JSON.parseObject(raw, SearchReportResponse.class);
            }
        });
        return this;
    }
}
