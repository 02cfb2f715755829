/*
 * Builds the GET request that asks the news API's getAdDownloadUrl endpoint for an ad's real
 * download link. Authentication and gzip are on, and each of the three optional query parameters
 * is sent only when it is not null.
 */
package com.tencent.reading.module.rad.request;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.request.HttpRequest;

public class AdDownloadUrlRequestFactory {
    private static AdDownloadUrlRequestFactory instance;

    private AdDownloadUrlRequestFactory() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one factory.
     */
    public static synchronized AdDownloadUrlRequestFactory getInstance() {
        if (instance == null) {
            instance = new AdDownloadUrlRequestFactory();
        }
        return instance;
    }

    /**
     * 构建获取真实下载链接的请求
     */
    public HttpRequest buildDownloadUrlRequest(String downloadLinkUrl, String newsId, String adStr) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_AD_DOWNLOAD_URL);
        request.setUrl(NewsApiRequests.apiBaseUrl + "getAdDownloadUrl");

        // A null argument leaves its parameter out of the query entirely rather than sending it
        // empty.
        if (newsId != null) {
            request.addUrlParams("newsid", newsId);
        }

        if (adStr != null) {
            request.addUrlParams("ad_str", adStr);
        }

        if (downloadLinkUrl != null) {
            request.addUrlParams("download_link_url", downloadLinkUrl);
        }

        return request;
    }
}
