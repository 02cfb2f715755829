package com.tencent.thinker.bizservice.router.components.dispatch;

import com.tencent.thinker.bizservice.router.components.RouteGroup;
import com.tencent.thinker.bizservice.router.components.RouterCenter;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;
import com.tencent.thinker.bizservice.router.interceptor.Interceptor;

import java.util.List;

/**
 * Finds the interceptors registered with a route (a path, host path or scheme), chained in their
 * order.
 */
public class RouteLookup {

    /** The first interceptor of the route, linked to the others; null when the route has none. */
    public static Interceptor lookup(String route) {
        if (route == null) {
            return null;
        }
        RouteGroup group = RouterCenter.getInstance().getGroup(route);
        List<Interceptor> interceptors = group != null ? group.getInterceptors() : null;
        if (interceptors == null || interceptors.isEmpty()) {
            return null;
        }
        for (int i = 0; i < interceptors.size() - 1; i++) {
            if (interceptors.get(i) instanceof AbstractInterceptor) {
                ((AbstractInterceptor) interceptors.get(i)).setNext(interceptors.get(i + 1));
            }
        }
        return interceptors.get(0);
    }
}
