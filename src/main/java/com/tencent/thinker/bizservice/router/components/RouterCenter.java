package com.tencent.thinker.bizservice.router.components;

import com.tencent.thinker.bizservice.router.apis.Mapper;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.BaseRouteTable;
import com.tencent.thinker.bizservice.router.interceptor.Interceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route table of pages by path ("/detail/viola" and so on), filled by the route classes of
 * each module.
 */
public class RouterCenter extends BaseRouteTable {
    private static final RouterCenter INSTANCE = new RouterCenter();

    private final Map<String, RouteGroup> routes = new HashMap<>();

    public static RouterCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String path, String className, int type,
                                      Mapper<RouteEntry, List<RouteEntry>, RouterRequest> chooser,
                                      Interceptor... interceptors) {
        addRoute(path, className, type, chooser, interceptors);
    }

    public synchronized RouteGroup getGroup(String path) {
        return routes.get(path);
    }

    @Override
    protected Map<String, RouteGroup> getRoutes() {
        return routes;
    }
}
