// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: how the SDK makes the network requests of a page, through the host app.
package com.tencent.viola.adapter;

import java.util.Map;

public interface IHttpAdapter {

    interface OnHttpListener {
        /** statusCode is the HTTP status, or -1 when no response came. */
        void onHttpFinish(int statusCode, String body);
    }

    void sendRequest(String url, String method, Map<String, String> headers, String body, OnHttpListener listener);
}
