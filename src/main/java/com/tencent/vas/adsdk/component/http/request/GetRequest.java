package com.tencent.vas.adsdk.component.http.request;

import com.tencent.vas.adsdk.component.net.IHttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET request: url, headers, query parameters and how long it may take.
 */
public class GetRequest {

    public final String url;
    public IHttpClient.TimeoutType timeoutType = IHttpClient.TimeoutType.DEFAULT;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(String url) {
        this.url = url;
    }

    public IHttpClient.TimeoutType getTimeoutType() {
        return timeoutType;
    }

    public void setTimeoutType(IHttpClient.TimeoutType timeoutType) {
        this.timeoutType = timeoutType != null ? timeoutType : IHttpClient.TimeoutType.DEFAULT;
    }

    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public void addParam(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }
}
