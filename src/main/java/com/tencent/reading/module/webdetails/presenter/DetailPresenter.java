package com.tencent.reading.module.webdetails.presenter;

import com.tencent.reading.cache.NewsCache;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.presenter.callback.DetailCallback;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the detail of one article and reports it to a DetailCallback. Subclasses say where the
 * detail comes from (cache, preload, network) and how a response becomes a DetailResult.
 */
public abstract class DetailPresenter implements HttpCallback<Object> {
    protected DetailArgs detailArgs;
    protected DetailCallback callback;
    protected Item item;
    protected SimpleNewsDetail detail;
    protected NewsCache newsCache;
    /** Requests in flight, cancelled on release. */
    protected final List<HttpRequest> requestManager = new CopyOnWriteArrayList<>();
    private volatile boolean loading;

    public void attach(DetailArgs detailArgs, DetailCallback detailCallback) {
        this.detailArgs = detailArgs;
        this.callback = detailCallback;
    }

    /** Starts loading the detail; the outcome goes to the callback. */
    public void getPageData() {
        if (isLoading()) {
            if (callback != null) {
                callback.onAlreadyLoading();
            }
            return;
        }
        setLoading(true);
        loadData();
    }

    protected void loadData() {
    }

    protected abstract void onDetailResult(boolean isError, String message, Object data);

    protected Properties getReportProperties() {
        return new Properties();
    }

    /** Where the detail came from; -1 until known. */
    public int getSourceType() {
        return -1;
    }

    public String getDetailType() {
        return newsCache != null ? newsCache.getType() : "news";
    }

    public String getPageType() {
        return detailArgs != null ? String.valueOf(detailArgs.getOpenType()) : "0";
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public SimpleNewsDetail getDetail() {
        return detail;
    }

    public void setDetail(SimpleNewsDetail detail) {
        this.detail = detail;
    }

    public void release() {
        for (HttpRequest request : requestManager) {
            request.setCancelled(true);
        }
        requestManager.clear();
        callback = null;
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        requestManager.remove(request);
        setLoading(false);
        onDetailResult(false, "", result);
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
        requestManager.remove(request);
        setLoading(false);
        onDetailResult(true, msg, null);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        requestManager.remove(request);
        setLoading(false);
    }
}
