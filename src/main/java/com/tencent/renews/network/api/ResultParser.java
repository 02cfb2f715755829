package com.tencent.renews.network.api;

/**
 * Turns response text into the app's objects.
 */
public interface ResultParser {
    /**
     * Parses the text of a response by the request's tag.
     */
    Object dispatchByTag(String url, Object tag) throws Exception;

    <T> T parseJson(String str, Class<T> cls);
}
