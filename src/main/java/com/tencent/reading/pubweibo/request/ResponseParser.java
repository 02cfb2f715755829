package com.tencent.reading.pubweibo.request;

import com.tencent.renews.network.http.request.HttpRequest;

/**
 * Turns the raw result of a request into what its subscriber receives.
 */
public interface ResponseParser {

    Object parse(HttpRequest request, Object response);
}
