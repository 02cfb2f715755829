/*
 * Collects the bundle URL and page parameters for the Viola route, preferring the intent's
 * bundle_url extra over the request extras. It also passes on the query parameters of the intent
 * data as other_param.
 */
package com.tencent.thinker.bizmodule.viola;

import android.content.Intent;

import com.tencent.reading.utils.IntentUtil;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;

import java.util.HashMap;

/**
 * Viola路由劫持
 */
public class ViolaRouter extends AbstractInterceptor.RequestInterceptor {

    @Override
    public void parse(RouterRequest request) {
        Intent intent = this.intent;
        String bundleUrl = IntentUtil.getExtraParam(intent, "bundle_url");
        // The request extras are read without a null check, so getExtras must be non-null here.
        if (StringUtils.isEmpty((CharSequence) bundleUrl) && request.getExtras().containsKey("bundle_url")) {
            bundleUrl = request.getExtras().getString("bundle_url");
        }
        if (null != intent) {
            // The cast needs toParamMap to return a HashMap at runtime.
            request.putParam("other_param", (HashMap)IntentUtil.toParamMap(intent.getData()));
        }
        if (request.getExtras().containsKey("page_param")) {
            request.putParam("page_param", request.getExtras().getString("page_param"));
        }

        // Set even when neither source has bundle_url, in which case the value is empty or null.
        request.putParam("bundle_url", bundleUrl);
        dispatched();
    }
}
