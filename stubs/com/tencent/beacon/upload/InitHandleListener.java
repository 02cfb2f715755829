// Stand-in for Tencent's Beacon analytics SDK, which no registry outside Tencent's serves.
package com.tencent.beacon.upload;

/** Told when the SDK has started and when its upload strategy has been fetched. */
public interface InitHandleListener {
    void onInitEnd();

    void onStrategyQuerySuccess();
}
