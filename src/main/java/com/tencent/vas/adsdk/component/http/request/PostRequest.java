package com.tencent.vas.adsdk.component.http.request;

import com.tencent.vas.adsdk.component.http.body.BytesRequestBody;
import com.tencent.vas.adsdk.component.net.IHttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A POST request: url, headers, body and how long it may take.
 */
public class PostRequest {

    public final String url;
    public IHttpClient.TimeoutType timeoutType = IHttpClient.TimeoutType.DEFAULT;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public BytesRequestBody body;

    public PostRequest(String url) {
        this.url = url;
    }

    public IHttpClient.TimeoutType getTimeoutType() {
        return timeoutType;
    }

    public void setTimeoutType(IHttpClient.TimeoutType timeoutType) {
        this.timeoutType = timeoutType != null ? timeoutType : IHttpClient.TimeoutType.DEFAULT;
    }

    public BytesRequestBody getBody() {
        return body;
    }

    public void setBody(BytesRequestBody body) {
        this.body = body;
    }

    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }
}
