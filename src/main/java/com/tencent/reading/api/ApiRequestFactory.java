package com.tencent.reading.api;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.Map;

/**
 * Report requests, built by NewsApiRequests.
 */
public class ApiRequestFactory {
    private static final ApiRequestFactory instance = new ApiRequestFactory();

    public static ApiRequestFactory getInstance() {
        return instance;
    }

    /**
     * An expose report of the given kind, such as "gaze".
     */
    public HttpRequest buildReportExposeRequest(Map<String, String> params, String exposeType) {
        HttpRequest request = NewsApiRequests.getInstance().buildReportExposeRequest(params);
        request.addUrlParams("exposeType", exposeType);
        return request;
    }
}
