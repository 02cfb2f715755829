package com.tencent.renews.network.http.model;

/**
 * Turns the response text of a request into the object handed to HttpCallback.onHttpRecvOK.
 */
public interface ResponseParser<T> {
    T parse(String str) throws Exception;
}
