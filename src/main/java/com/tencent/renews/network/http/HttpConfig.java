package com.tencent.renews.network.http;

/**
 * Switches of the http layer and the callback types of its list requests.
 */
public class HttpConfig {

    /**
     * Resolution of host names with the device's own resolver instead of the remote DNS service.
     */
    public static class DnsLocal {
        public static volatile boolean enabled = true;
    }

    /**
     * Receives the values of an answer, in the order the request defines.
     */
    public interface Callback<T> {
        void onResponse(T... results);
    }

    /**
     * Settings of a list request.
     */
    public static class Builder<T> {
    }
}
