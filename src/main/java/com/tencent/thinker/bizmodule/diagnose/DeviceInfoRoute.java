/*
 * Sends a scheme request to a fixed device-info web page: after the base scheme parsing it stores
 * that page under url and dispatches.
 */
package com.tencent.thinker.bizmodule.diagnose;

import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.scheme.NewsSchemeHandler;

public class DeviceInfoRoute extends NewsSchemeHandler {
    @Override
    public void parse(RouterRequest request) {
        super.parse(request);
        request.put("url", "http://static.diag.example/www/res/deviceInfo.html");
        dispatched();
    }
}
