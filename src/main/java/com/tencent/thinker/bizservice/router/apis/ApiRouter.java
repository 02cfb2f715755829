/*
 * Returns service instances by path from the shared route table, building them through a creator
 * and caching one per singleton route. An unknown path gives null, and a creator passed by the
 * caller overrides the route's own.
 */
package com.tencent.thinker.bizservice.router.apis;

import java.util.Map;

/**
 * <pre>
 *  服务路由，用以管理跨模块调用间对象生命周期
 * </pre>
 */

public class ApiRouter {
    /**
     * Same map object as RouteTable.routes, so routes that static blocks add later are seen here
     * too.
     */
    final Map<String, Route> routes;

    private ApiRouter() {
        this.routes = RouteTable.routes;
    }

    public static ApiRouter getInstance() {
        return Holder.INSTANCE;
    }

    public <T> T get(String path) {
        return get(path, null);
    }

    public <T> T get(String path, APICreator creator) {
        return resolve(path, creator);
    }

    private <T> T resolve(String path, APICreator creator) {
        Route route = routes.get(path);
        if (route == null) {
            return null;
        }
        T instance = null;
        if (route.isSingleton()) {
            instance = route.getInstance();
            if (instance == null) {
                instance = createInstance(route, creator);
                route.setInstance(instance);
            }
        }

        // Also reached when a singleton's creation gave null: one more attempt is made, and its
        // result is not cached.
        if (instance == null) {
            instance = createInstance(route, creator);
        }
        return instance;
    }

    private <T> T createInstance(Route route, APICreator creator) {
        T instance = null;
        if (creator == null) {
            creator = route.getCreator();
        }

        try {
            instance = (T) creator.create(route.getTargetClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    private static final class Holder {
        private static final ApiRouter INSTANCE = new ApiRouter();
    }
}
