package com.tencent.renews.network.http.request;

/**
 * A request whose answer is data for a page; its tag says which kind.
 */
public class HttpDataRequest extends HttpPostRequest {

    public HttpDataRequest() {
        setSort("GET");
    }

    public Object getHttpTag() {
        return getTag();
    }
}
