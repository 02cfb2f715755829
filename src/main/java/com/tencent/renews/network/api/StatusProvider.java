package com.tencent.renews.network.api;

/**
 * State of the app the network layer asks about.
 */
public interface StatusProvider {
    boolean isActivityNotVisible();

    boolean isSimulate3G();
}
