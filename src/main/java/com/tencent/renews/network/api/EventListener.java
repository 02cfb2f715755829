package com.tencent.renews.network.api;

/**
 * Sampling of the network layer's reports.
 */
public interface EventListener {
    boolean shouldSampleReport();
}
