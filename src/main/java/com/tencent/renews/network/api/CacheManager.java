package com.tencent.renews.network.api;

/**
 * Where the network layer keeps its files.
 */
public interface CacheManager {
    String getNetLogDir();
}
