/*
 * Turns the Mapper that RouteGroup accepts as a chooser into a chain, apply to select to
 * selectComponent, so an implementation can override at either level. By default it returns the
 * first candidate and ignores the request, unlike RouteGroup's DEFAULT_CHOOSER.
 */
package com.tencent.thinker.bizservice.router.components;

import com.tencent.thinker.bizservice.router.apis.Mapper;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

import java.util.List;

public interface RouteSelector extends Mapper<RouteEntry, List<RouteEntry>, RouterRequest> {

    @Override
    default RouteEntry apply(List<RouteEntry> candidates, RouterRequest request) {
        return select(candidates, request);
    }

    default RouteEntry select(List<RouteEntry> candidates, RouterRequest request) {
        return selectComponent(candidates, request);
    }

    /** The first candidate unless a selector picks another. */
    default RouteEntry selectComponent(List<RouteEntry> candidates, RouterRequest request) {
        return candidates == null || candidates.isEmpty() ? null : candidates.get(0);
    }
}
