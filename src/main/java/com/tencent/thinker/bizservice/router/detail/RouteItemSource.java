package com.tencent.thinker.bizservice.router.detail;

import com.tencent.thinker.bizservice.router.apis.Mapper;
import com.tencent.thinker.bizservice.router.components.RouteEntry;
import com.tencent.thinker.bizservice.router.components.RouteGroup;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.BaseRouteTable;
import com.tencent.thinker.bizservice.router.interceptor.Interceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route table of article pages by article type ("0", "12", ...): which page shows an item of
 * that type.
 */
public class RouteItemSource extends BaseRouteTable {
    private static final RouteItemSource INSTANCE = new RouteItemSource();

    private final Map<String, RouteGroup> routes = new HashMap<>();

    public static RouteItemSource getInstance() {
        return INSTANCE;
    }

    public static RouteItemSource getDefault() {
        return INSTANCE;
    }

    public static RouteItemSource getDefaultSource() {
        return INSTANCE;
    }

    public synchronized void register(String articleType, String className, int type,
                                      Mapper<RouteEntry, List<RouteEntry>, RouterRequest> chooser,
                                      Interceptor... interceptors) {
        addRoute(articleType, className, type, chooser, interceptors);
    }

    /** True when a page is registered for the key. */
    public synchronized boolean matches(String key) {
        return key != null && hasRoute(key);
    }

    @Override
    protected Map<String, RouteGroup> getRoutes() {
        return routes;
    }
}
