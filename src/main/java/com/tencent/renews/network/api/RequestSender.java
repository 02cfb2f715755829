package com.tencent.renews.network.api;

import java.net.Proxy;

/**
 * Switches of the http client that sends requests.
 */
public interface RequestSender {
    boolean isEnableH2();

    boolean isEnableBgpHttps();

    boolean isChuckEnabled();

    boolean isEnableChangeIP();

    Proxy getDebugProxy();
}
