/*
 * Handles the normal news detail scheme by running the inherited parse unchanged and then marking
 * the request dispatched straight away.
 */
package com.tencent.thinker.bizmodule.news.normal;

import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.scheme.NewsSchemeHandler;

public class NormalDetailRouter extends NewsSchemeHandler {
    @Override
    public void parse(RouterRequest request) {
        super.parse(request);
        dispatched();
    }
}
