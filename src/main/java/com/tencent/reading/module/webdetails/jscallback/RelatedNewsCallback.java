package com.tencent.reading.module.webdetails.jscallback;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.module.webdetails.DetailPageDataProvider;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章页面 相关新闻列表Callback: loads the related news of the article page by page. The reply is
 * an item of its own, which also carries the topic PK of the article.
 */
public class RelatedNewsCallback {

    /** The related-news reply: an item with the page of related news. */
    public static class RelateNewsResponse extends Item {
        private static final long serialVersionUID = 1L;
        public String ret;
        public List<RelateNewsItem> relate_news;
    }

    /**
     * Set by the page before request(): whether the list may end with its load-more row.
     */
    public boolean showMoreBtn;

    private final DetailPageDataProvider detailPage;
    private Item item;
    private String chlid;
    private int page = 0;
    private boolean loading;
    private RelateNewsResponse response;
    private final List<RelateNewsItem> relateNews = new ArrayList<>();

    public RelatedNewsCallback(DetailPageDataProvider detailPage) {
        this.detailPage = detailPage;
    }

    /** Binds the article; the pages loaded for an earlier article are dropped. */
    public void init(Item item, String chlid) {
        this.item = item;
        this.chlid = chlid;
        this.page = 0;
        this.response = null;
        synchronized (relateNews) {
            relateNews.clear();
        }
    }

    public void request() {
        load(0);
    }

    public void requestMore() {
        load(page + 1);
    }

    /** The last reply, or null before the first one. */
    public Item getResponse() {
        return response;
    }

    /** A copy of the related news of every page loaded so far. */
    public List<RelateNewsItem> getRelateNews() {
        synchronized (relateNews) {
            return new ArrayList<>(relateNews);
        }
    }

    private void load(final int targetPage) {
        if (item == null || loading) {
            return;
        }
        loading = true;
        HttpRequest request = new HttpRequest();
        request.setUrl(NewsApiRequests.apiBaseUrl + "getRelateNews");
        request.setSort("GET");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setIsDataProcessOnUIThread(false);
        request.addUrlParams("id", item.getId());
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("page", String.valueOf(targetPage));
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String raw) throws Exception {
                return JSON.parseObject(raw, RelateNewsResponse.class);
            }
        });
        final Item requestItem = item;
        TaskExecutor.execute(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                loading = false;
                if (requestItem == item && obj instanceof RelateNewsResponse && "0".equals(((RelateNewsResponse) obj).ret)) {
                    RelateNewsResponse result = (RelateNewsResponse) obj;
                    page = targetPage;
                    response = result;
                    synchronized (relateNews) {
                        if (targetPage == 0) {
                            relateNews.clear();
                        }
                        if (result.relate_news != null) {
                            relateNews.addAll(result.relate_news);
                        }
                    }
                }
                postDone(targetPage);
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode code, String msg) {
                loading = false;
                postDone(targetPage);
            }

            // Cancellation posts no event.
            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                loading = false;
            }
        });
    }

    /** Every finished request posts one event, so the page renders what it has. */
    private void postDone(int targetPage) {
        if (targetPage == 0) {
            detailPage.getEventBus().post(new ArticlePresenter.RelateNewsReadyEvent());
            detailPage.getEventBus().post(new ArticlePresenter.RelateNewsCompleteEvent());
        } else {
            detailPage.getEventBus().post(new ArticlePresenter.RelateNewsMoreCompleteEvent());
        }
    }
}
