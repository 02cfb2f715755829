package com.tencent.thinker.bizservice.router.components.starter;

import com.tencent.thinker.bizservice.router.components.RouteEntry;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

/**
 * Opens the page of a route entry. The result is a route code: 200 opened, 404 no page found,
 * 500 the page failed to open.
 */
public interface Starter {
    int start(RouterRequest request, RouteEntry entry);
}
