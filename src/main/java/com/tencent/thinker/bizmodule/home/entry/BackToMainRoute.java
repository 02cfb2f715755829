/*
 * Intercepts a back-to-main request: it reports the boss_back_to_main event against the request's
 * context, then hands the request to a new ClearTopMainRoute as the next interceptor.
 */
package com.tencent.thinker.bizmodule.home.entry;

import com.tencent.reading.report.BossReporter;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;

public class BackToMainRoute extends AbstractInterceptor.RequestInterceptor {
    @Override
    public void parse(RouterRequest request) {
        BossReporter.trackEvent(request.getContext(), "boss_back_to_main");
        setNext(new ClearTopMainRoute());
    }
}
