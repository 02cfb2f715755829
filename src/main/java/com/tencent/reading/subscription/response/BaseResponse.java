package com.tencent.reading.subscription.response;

/**
 * A server response that tells whether the request succeeded and whether it carried data; the
 * kind RequestCacheLoader caches.
 */
public interface BaseResponse {

    boolean isSuccess();

    boolean isDataEmpty();
}
