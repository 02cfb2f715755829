package com.tencent.renews.network.api;

/**
 * DNS settings of the network layer.
 */
public interface NetworkApi {
    boolean isEnableDnsLocal();

    boolean isEnableDnsRemote();

    boolean isEnableDnsJava();

    long getDnsTimeOut();

    String[] getDnsServers();
}
