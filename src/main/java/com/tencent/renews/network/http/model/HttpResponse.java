package com.tencent.renews.network.http.model;

import java.util.List;
import java.util.Map;

/**
 * What came back for a request: the HTTP status and the response headers.
 */
public class HttpResponse {
    public String url;
    public int statusCode;
    public Map<String, List<String>> responseHeader;

    public HttpResponse(String url, int statusCode, Map<String, List<String>> responseHeader) {
        this.url = url;
        this.statusCode = statusCode;
        this.responseHeader = responseHeader;
    }
}
