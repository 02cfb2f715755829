package com.tencent.renews.network.http.client;

import com.tencent.renews.network.http.request.HttpCallback;

/**
 * The party that sends a list's requests and receives their answers.
 */
public interface HttpClient<T> extends HttpCallback<T> {
}
