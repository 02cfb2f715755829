package com.tencent.renews.network.api;

import com.tencent.renews.network.config.NetworkConfig;

/**
 * Settings the request interceptors read; these are the performance report settings.
 */
public interface InterceptorChain extends NetworkConfig {
}
