package com.tencent.renews.network.http.request;

/**
 * A request a page loads itself.
 */
public class UrlRequest {

    /**
     * The laid-out request; see RequestHelper.UrlRequest.
     */
    public static class Params extends RequestHelper.UrlRequest {
    }
}
