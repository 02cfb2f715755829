/*
 * Plain holder that groups a cache key, its request and its HTTP result code in public fields, all
 * set by the constructor.
 */
package com.tencent.reading.module.comment.answer.cache;

import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

public class CacheRequestInfo {

    public String key;
    public HttpRequest request;
    public HttpCode httpCode;

    public CacheRequestInfo(String key, HttpRequest request, HttpCode httpCode) {
        this.key = key;
        this.request = request;
        this.httpCode = httpCode;
    }
}
