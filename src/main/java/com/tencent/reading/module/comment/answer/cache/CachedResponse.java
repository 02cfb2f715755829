/*
 * Pairs a request with its untyped data in public fields that can be replaced later.
 */
package com.tencent.reading.module.comment.answer.cache;

import com.tencent.renews.network.http.request.HttpRequest;

public class CachedResponse {

    public HttpRequest request;
    public Object data;

    public CachedResponse(HttpRequest request, Object data) {
        this.request = request;
        this.data = data;
    }
}
