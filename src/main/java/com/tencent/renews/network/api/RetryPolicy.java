package com.tencent.renews.network.api;

/**
 * Settings for retrying over other addresses (BGP) and for network detection.
 */
public interface RetryPolicy {
    boolean isEnableNetDetect();

    int getBgpSwitcherValue();

    boolean isEnableBgpWhenStart();

    String[] getVariableDomains();
}
