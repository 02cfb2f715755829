// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: the SDK's shared state.
package com.tencent.viola.core;

import com.tencent.viola.commons.IReportDelegate;

public class ViolaSDKManager {
    private static final ViolaSDKManager INSTANCE = new ViolaSDKManager();

    private final java.util.concurrent.ExecutorService threadPool = java.util.concurrent.Executors.newFixedThreadPool(2);
    private IReportDelegate reportDelegate;

    public void postOnThreadPool(Runnable task) {
        threadPool.execute(task);
    }

    public static ViolaSDKManager getInstance() {
        return INSTANCE;
    }

    public IReportDelegate getReportDelegate() {
        return reportDelegate;
    }

    public void setReportDelegate(IReportDelegate reportDelegate) {
        this.reportDelegate = reportDelegate;
    }
}
