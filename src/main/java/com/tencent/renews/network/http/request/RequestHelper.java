package com.tencent.renews.network.http.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Types that describe a laid-out request.
 */
public class RequestHelper {

    /**
     * What a web view needs to load a request itself: the url, the post data (null for GET), the
     * body parameters behind it and extra headers.
     */
    public static class UrlRequest {
        public String url;
        public byte[] postData;
        public Map<String, String> bodyParams;
        public Map<String, String> headers = new HashMap<>();
    }
}
