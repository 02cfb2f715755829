package com.tencent.thinker.bizservice.router.components;

import com.tencent.thinker.bizservice.router.apis.Mapper;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

import java.util.List;

/**
 * Names the chooser Mapper type, so an implementation can be passed wherever RouteGroup takes a
 * chooser.
 */
public interface RouteSelector extends Mapper<RouteEntry, List<RouteEntry>, RouterRequest> {

}
