/*
 * Keeps the h5 page resource config fetched by NewsApiRequests through the shared ResourceLoader
 * flow. A response counts as valid only when its ret code is 0. The cached version is reported for
 * update checks, old data is kept, and each load pushes the config's h5 cache list into
 * WebViewCacheManager's URL mapping.
 */
package com.tencent.reading.preload;

import com.tencent.reading.model.pojo.JsDetail;
import com.tencent.reading.model.pojo.WebViewResConfig;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.webview.utils.WebViewCacheManager;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.List;

/**
 * h5 页面资源配置文件缓存
 */
public class WebViewResConfigCache extends ResourceLoader<WebViewResConfig> {

    public WebViewResConfigCache(String tag) {
        super(tag);
    }

    @Override
    protected HttpRequest createRequest() {
        return NewsApiRequests.getInstance().buildResConfigRequest();
    }

    @Override
    protected String getVersion() {
        // Loads the cached config lazily so the version check works before any fetch; with nothing
        // cached the version is empty.
        if (data == null) {
            data = loadData();
        }
        return data != null ? data.version : "";
    }

    @Override
    protected boolean isDataValid(WebViewResConfig rsp) {
        return rsp != null && (rsp.ret == 0);
    }

    @Override
    protected void clearOldData() {
        // 不删数据
    }

    @Override
    protected void collectDownloadTasks() {
        // 更新 h5 缓存地址映射
        List<JsDetail> list = data.h5CacheList;
        // Reads the data field directly, so it must be set before this runs.
        WebViewCacheManager.getInstance().updateUrlMap(list);
    }
}
