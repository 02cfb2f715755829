/*
 * Request interceptor that takes the nowsdkparam value, from the intent extras or else from the
 * request URI, passes it to NowLiveManager.doAction, and then ends the request through onError
 * with code 200.
 */
package com.tencent.thinker.bizmodule.plugins.nowlive;

import android.text.TextUtils;

import com.tencent.reading.live.nowlive.NowLiveManager;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;

public class NowLiveRouteHandler extends AbstractInterceptor.RequestInterceptor {
    @Override
    public void parse(RouterRequest request) {
        String extraParams = IntentUtil.getExtraParam(intent, "nowsdkparam");
        if (TextUtils.isEmpty(extraParams)) {
            // The URI parameter is read only when the extra is null or empty.
            extraParams = IntentUtil.getParam(request.getUri(), "nowsdkparam");
        }
        NowLiveManager.doAction(extraParams);
        onError(200, null);
    }
}
