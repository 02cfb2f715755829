package com.tencent.renews.network.api;

import com.tencent.renews.network.http.model.HttpResponse;

/**
 * Sees every response, from the network or from the disk cache.
 */
public interface ResponseHandler {
    void onResponse(HttpResponse response, boolean fromDiskCache);
}
