package com.tencent.renews.network.http.request;

/**
 * What every request has before its content: whether it was cancelled. A cancelled request is
 * not sent, and its callback gets onHttpRecvCancelled.
 */
public abstract class BaseHttpRequest {
    private volatile boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
