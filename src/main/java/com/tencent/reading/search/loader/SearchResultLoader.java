package com.tencent.reading.search.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.search.QaSearchInfo;
import com.tencent.reading.model.pojo.search.SearchResultItemBase;
import com.tencent.reading.model.pojo.video.VideoItem;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.model.NewsSearchResultFromNet;
import com.tencent.reading.search.model.NewsSearchResultFromNetData;
import com.tencent.reading.search.model.NewsSearchResultTag;
import com.tencent.reading.search.model.ResultHasMoreInfo;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.search.view.SearchWordsView;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the results of a keyword search page by page. The answer comes in sections (news,
 * videos, answers); they are laid out as one list with a title before each named section and a
 * "more" row after a section that has more.
 */
public class SearchResultLoader extends SearchLoader<SearchRequestParams, SearchResultItemBase> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpRequest pendingRequest;

    private int page;

    private String queryId = "";

    private String sid = "";

    /** The ids of the articles loaded so far, in list order. */
    private final List<String> itemIds = new ArrayList<>();

    public SearchResultLoader(SearchRequestParams params) {
        this.requestParams = params;
    }

    @Override
    public int getSearchType() {
        return 0;
    }

    /** What the last answer says about this search, for the reports of a click on a result. */
    public SearchStatsParams getStatsParams() {
        String query = requestParams != null ? requestParams.getQuery() : "";
        return new SearchStatsParams(query, queryId, sid);
    }

    /** The place of the article among the loaded results, -1 when it is not one of them. */
    public int getItemPosition(String id) {
        return itemIds.indexOf(id);
    }

    @Override
    public void load() {
        itemIds.clear();
        send(1);
    }

    @Override
    public void loadMore() {
        send(page + 1);
    }

    @Override
    public void cancelPending() {
        HttpRequest request = pendingRequest;
        pendingRequest = null;
        if (request != null) {
            TaskExecutor.cancel(request);
        }
    }

    /** The request of one page; subclasses ask other endpoints or add their own parameters. */
    protected HttpPostRequest createRequest(int page) {
        HttpPostRequest request = newRequest(NewsApiRequests.apiBaseUrl + "searchNews");
        if (requestParams != null) {
            request.addBodyParams("query", requestParams.getQuery());
            request.addBodyParams("raw_query", requestParams.getRawQuery());
            request.addBodyParams("source", requestParams.getSource());
            request.addBodyParams("search_id", requestParams.getSearchId());
        }
        request.addBodyParams("page", String.valueOf(page));
        return request;
    }

    protected HttpPostRequest newRequest(String url) {
        HttpPostRequest request = new HttpPostRequest();
        request.setUrl(url);
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setIsDataProcessOnUIThread(false);
        return request;
    }

    /** A page answered; the tab loader keeps first pages. */
    protected void onPageLoaded(int page, NewsSearchResultFromNet result) {
    }

    protected void send(final int page) {
        cancelPending();
        final HttpPostRequest request = createRequest(page);
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String raw) throws Exception {
                return JSON.parseObject(raw, NewsSearchResultFromNet.class);
            }
        });
        pendingRequest = request;
        TaskExecutor.execute(request, new HttpCallback<Object>() {
            @Override
            public void onHttpRecvOK(HttpRequest req, final Object result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingRequest != request) {
                            return;
                        }
                        pendingRequest = null;
                        if (result instanceof NewsSearchResultFromNet) {
                            onPageLoaded(page, (NewsSearchResultFromNet) result);
                            showPage(page, (NewsSearchResultFromNet) result);
                        } else {
                            showError(page, HttpCode.ERROR_SERVICE_ACCESS, "");
                        }
                    }
                });
            }

            @Override
            public void onHttpRecvError(HttpRequest req, final HttpCode code, final String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingRequest == request) {
                            pendingRequest = null;
                            showError(page, code, msg);
                        }
                    }
                });
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest req) {
            }
        });
    }

    protected void showPage(int page, NewsSearchResultFromNet result) {
        this.page = page;
        queryId = result.getQueryId();
        sid = result.getSid();
        List<SearchResultItemBase> items = toItems(result);
        if (listener == null) {
            return;
        }
        if (listener instanceof SearchWordsView) {
            ((SearchWordsView<SearchResultItemBase>) listener).setMoreColorWords(result.getWordsList());
        }
        listener.showResult(getSearchType(), items, page, !items.isEmpty());
    }

    private void showError(int page, HttpCode code, String msg) {
        if (listener == null) {
            return;
        }
        if (page <= 1) {
            listener.showResultError(code, msg);
        } else {
            listener.showMoreResultError(code, msg);
        }
    }

    private List<SearchResultItemBase> toItems(NewsSearchResultFromNet result) {
        List<SearchResultItemBase> items = new ArrayList<>();
        List<NewsSearchResultFromNetData> sections = result.getDataList();
        for (NewsSearchResultFromNetData section : sections) {
            if (section == null) {
                continue;
            }
            String type = section.getType();
            List<SearchResultItemBase> sectionItems = new ArrayList<>();
            if ("qa".equals(type)) {
                Object data = section.getObjectData();
                QaSearchInfo info = data != null ? JSON.parseObject(JSON.toJSONString(data), QaSearchInfo.class) : null;
                if (info != null) {
                    sectionItems.add(info);
                }
            } else if (section.objectItemList != null) {
                Class<? extends SearchResultItemBase> itemClass = "video".equals(type) ? VideoItem.class : Item.class;
                for (Object entry : section.objectItemList) {
                    SearchResultItemBase item = entry != null ? JSON.parseObject(JSON.toJSONString(entry), itemClass) : null;
                    if (item == null) {
                        continue;
                    }
                    if (item instanceof Item) {
                        itemIds.add(((Item) item).getId());
                    }
                    sectionItems.add(item);
                }
            }
            if (sectionItems.isEmpty()) {
                continue;
            }
            if (sections.size() > 1 && !TextUtils.isEmpty(section.getName())) {
                items.add(new NewsSearchResultTag(section.getName()));
            }
            items.addAll(sectionItems);
            if ("1".equals(section.getHasMore()) && !TextUtils.isEmpty(section.getMoreWord())) {
                ResultHasMoreInfo more = new ResultHasMoreInfo();
                more.keyword = section.getMoreWord();
                more.hasMoreText = section.getMoreTitle();
                items.add(more);
            }
        }
        return items;
    }
}
