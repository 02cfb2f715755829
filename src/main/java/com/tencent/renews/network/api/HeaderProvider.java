package com.tencent.renews.network.api;

/**
 * Values for request headers and request signing.
 */
public interface HeaderProvider {
    String getUserAgent();

    String getDeviceBrand();

    String[] sign(int type, String appId, String packageName);
}
