package com.tencent.thinker.bizservice.router.components.lifecycle;

import android.content.Context;

import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

/**
 * Ties a component route's loading to the lifecycle of the page it opens.
 */
public interface ComponentBinder {
    <T> void bind(Context context, RouterRequest request, ComponentRouter<T> componentRouter);
}
