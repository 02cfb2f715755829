/*
 * Holds a list of route entries, seeded with one at construction, together with a chooser and the
 * interceptors that apply to them. choose() picks one entry for a request. A non-null global
 * chooser takes precedence over the group's own chooser, which defaults to DEFAULT_CHOOSER. The
 * static helpers look up an entry by exact path and type in any such list.
 */
package com.tencent.thinker.bizservice.router.components;

import android.text.TextUtils;

import com.tencent.thinker.bizservice.router.apis.Mapper;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.Interceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteGroup {

    /**
     * The list is public and mutable, so other code can append entries. Order matters, because
     * both choosers in these files return the first match or the first entry.
     */
    public final List<RouteEntry> routes = new ArrayList<>();
    private final Mapper<RouteEntry, List<RouteEntry>, RouterRequest> chooser;

    private static final Mapper<RouteEntry, List<RouteEntry>, RouterRequest> DEFAULT_CHOOSER
            = new Mapper<RouteEntry, List<RouteEntry>, RouterRequest>() {
        @Override
        public RouteEntry apply(List<RouteEntry> routes, RouterRequest input) {
            // An empty or null list yields null, so callers of choose() must handle a null entry.
            if (routes == null || routes.isEmpty()) {
                return null;
            }
            if (input != null) {
                // full-screen landing pages prefer type 2 routes, everything else type 1
                int type = input.isLandingPage() && input.isFullScreen() ? 2 : 1;
                // Example: a landing page that is not full screen asks for type 1. If the group
                // holds only a type 2 entry, the loop finds nothing and the first entry is
                // returned anyway.
                for (RouteEntry r : routes) {
                    if (r.type == type) {
                        return r;
                    }
                }
            }
            return routes.get(0);
        }
    };

    private final List<Interceptor> interceptors;

    public RouteGroup(RouteEntry routeEntry, Mapper<RouteEntry, List<RouteEntry>, RouterRequest> chooser, Interceptor... interceptors) {
        this.routes.add(routeEntry);
        this.chooser = chooser == null ? DEFAULT_CHOOSER : chooser;
        // Varargs with no arguments produce an empty array, so this field is null only when a null
        // array is passed. Arrays.asList wraps the array in a fixed-size list.
        this.interceptors = interceptors == null ? null : Arrays.asList(interceptors);
    }

    /** The interceptors a route of this group passes, in order; may be null. */
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public RouteEntry choose(Mapper<RouteEntry, List<RouteEntry>, RouterRequest> globalChooser, RouterRequest input) {
        // The global chooser replaces the group's own chooser for this call only.
        Mapper<RouteEntry, List<RouteEntry>, RouterRequest> useChooser
                = globalChooser == null ? chooser : globalChooser;
        return useChooser.apply(this.routes, input);
    }


    public static RouteEntry findRoute(List<RouteEntry> routes, String path, int type) {
        for (RouteEntry routeInfo : routes) {
            // Null entries are skipped. The path must match exactly, so a difference in a trailing
            // slash or in case misses.
            if (routeInfo != null && routeInfo.type == type
                    && TextUtils.equals(path, routeInfo.path)) {
                return routeInfo;
            }
        }
        return null;
    }

    public static RouteEntry findOrCreateRoute(List<RouteEntry> routes, String path, int type) {
        RouteEntry routeInfo = findRoute(routes, path, type);
        // The created entry is not added to routes here.
        return routeInfo == null ? RouteEntry.create(path, type) : routeInfo;
    }
}
