package com.tencent.renews.network.api;

/**
 * Hooks the network layer calls back into the app.
 */
public interface CallbackFactory {
    void onNetInit(int accountType, int tokenType, int defaultTokenType, int delayInterval);

    void onStateChanged(boolean state);
}
