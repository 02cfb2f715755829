/*
 * Holds one process-wide concurrent map from path to Route, which the route classes' static blocks
 * fill.
 */
package com.tencent.thinker.bizservice.router.apis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *   所有服务路由表
 */
public final class RouteTable {
    static final Map<String, Route> routes = new ConcurrentHashMap<>();
}
