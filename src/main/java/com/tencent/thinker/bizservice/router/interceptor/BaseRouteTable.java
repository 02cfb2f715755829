/*
 * Keeps route groups in a map that a subclass supplies, keyed by route key. Adding appends an
 * entry to that key's group, and lookups hand the choice among the entries to that group.
 */
package com.tencent.thinker.bizservice.router.interceptor;

import java.util.List;
import java.util.Map;

import com.tencent.thinker.bizservice.router.apis.Mapper;
import com.tencent.thinker.bizservice.router.components.RouteEntry;
import com.tencent.thinker.bizservice.router.components.RouteGroup;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

/**
 * 路由表
 */
public abstract class BaseRouteTable implements RouteTable {

    @Override
    public void addRoute(String key, String desc, int priority,
                         Mapper<RouteEntry, List<RouteEntry>, RouterRequest> choose,
                         Interceptor... interceptors) {
        RouteGroup exist = getRoutes().get(key);
        RouteEntry route = RouteEntry.create(desc, priority);
        // The first entry for a key creates the group with this choose function and these
        // interceptors; later additions keep the group's original ones and only add the entry.
        if (exist == null) {
            exist = new RouteGroup(route, choose, interceptors);
        } else {
            exist.routes.add(route);
        }
        getRoutes().put(key, exist);
    }

    @Override
    public RouteEntry findRoute(
            String key,
            Mapper<RouteEntry, List<RouteEntry>, RouterRequest> chooseFunc,
            RouterRequest request) {
        RouteGroup group = getRoutes().get(key);
        // An unknown key gives null rather than a route.
        if (group == null) {
            return null;
        }
        return group.choose(chooseFunc, request);
    }

    protected abstract Map<String, RouteGroup> getRoutes();

    @Override
    public boolean hasRoute(String key) {
        return getRoutes().containsKey(key);
    }
}
