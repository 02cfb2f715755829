/*
 * Rejects a request that repeats the previous request's URI within a minimum interval, answering
 * it with error 429, and passes others on. The last time and URI are static, so every instance,
 * whatever its interval, shares one history.
 */
package com.tencent.thinker.bizservice.router.components.jump;

import android.net.Uri;
import android.os.SystemClock;

import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

public class ThrottleHandler extends AbstractInterceptor {
    /**
     * Interval in milliseconds, kept per instance; the no-arg constructor uses 200.
     */
    private long minIntervalMs;
    private static long lastRequestTime;
    private static Uri lastUri;

    public ThrottleHandler() {
        this(200);
    }

    public ThrottleHandler(int minIntervalMs) {
        this.minIntervalMs = minIntervalMs;
    }

    // Rejects a request for the same uri arriving within minIntervalMs of the previous one
    @Override
    protected void process(RouterRequest routerRequest) {
        // elapsedRealtime is monotonic, so changes to the wall clock do not stretch or shrink the
        // window.
        long now = SystemClock.elapsedRealtime();
        long prevRequestTime = lastRequestTime;
        Uri prevUri = lastUri;
        // History is updated before the check, so a rejected repeat still restarts the window:
        // with 200 ms, taps at 0, 150 and 300 ms pass, fail and fail, since 300 - 150 < 200.
        lastRequestTime = now;
        lastUri = routerRequest.getUri();
        if (routerRequest.getUri().equals(prevUri) && now - prevRequestTime < minIntervalMs) {
            onError(429, RouterCallback.sErrorMsg.get(429));
            return;
        }
        onSuccess();
    }
}
