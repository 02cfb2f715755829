/*
 * Turns a URI, or an Intent carrying a route or a data URI, into a RouterRequest with one
 * interceptor attached, and creates item route builders. The interceptor is looked up by the URI's
 * path, then by the path mapped from its host, then by its scheme. When none of these matches, a
 * pass-through interceptor is used.
 */
package com.tencent.thinker.bizservice.router.interceptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.utils.IntentUtil;
import com.tencent.thinker.bizservice.router.components.dispatch.RouteLookup;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.components.path.RoutePaths;
import com.tencent.thinker.bizservice.router.detail.ItemRouteBuilder;
import com.tencent.thinker.bizservice.router.util.UriUtils;
import com.tencent.thinker.framework.base.model.Item;

/**
 * 路由启动器.
 */
public class RouteLauncher {

    /**
     * 拦截器查找阶段:
     * 1. Path
     * 2. Host 对应的路径
     * 3. Scheme
     */
    private static final int[] STAGES = {1, 2, 3};

    /**
     * 构建路由.
     *
     * @param uri URI
     * @param context 请求上下文
     * @return 路由请求
     */
    public static RouterRequest buildRequest(Context context, Uri uri) {
        // Plain URIs carry no intent or channel, so both stay null on the request.
        return buildRequestInternal(context, uri, null, null);
    }

    /**
     * 构建路由.
     *
     * @param intent Intent
     * @param context 请求上下文
     * @return 路由请求
     */
    public static RouterRequest buildIntentRequest(Context context, Intent intent, String channel) {
        String route = IntentUtil.getRouteFromIntent(intent);
        Uri uri;
        // With no route in the intent, its data URI is used, or Uri.EMPTY when it has none.
        if (TextUtils.isEmpty(route)) {
            uri = intent.getData() != null ? intent.getData() : Uri.EMPTY;
        } else {
            String expectRoute = String.format("%s://%s/%s", "thinker", "ui",
                    UriUtils.normalize(RoutePaths.getPath(route)));
            uri = Uri.parse(expectRoute);
        }
        return buildRequestInternal(context, uri, intent, channel);
    }

    /**
     * 构建路由.
     *
     * @param uri 路由
     * @param intent Intent
     * @param context 请求上下文
     * @return 路由请求
     */
    private static RouterRequest buildRequestInternal(
            Context context, Uri uri, Intent intent, String channel) {
        String scheme = uri.getScheme();
        // Any scheme containing qnreading has its URI rewritten by UriUtils with the path mapped
        // from its host, before the interceptor lookup.
        if (!TextUtils.isEmpty(scheme) && scheme.contains("qnreading")) {
            String path = RoutePaths.getPath(uri.getHost());
            uri = UriUtils.rewriteUri(uri, path, true);
        }
        // The possibly rewritten URI is both stored in the request and used to choose its
        // interceptor.
        RouterRequest request = new RouterRequest(context, uri, channel);
        return request
                .withIntent(intent)
                .withInterceptor(resolveInterceptor(uri));
    }

    /**
     * 解析拦截器.
     *
     * @param uri 路由链接
     * @return 拦截器
     */
    private static Interceptor resolveInterceptor(Uri uri) {
        Interceptor interceptor = null;
        String route2 = null;
        // Each stage overwrites route2, and the loop condition ends the search at the first stage
        // whose key finds an interceptor.
        for (int i = 0; interceptor == null && i < STAGES.length; i++) {
            switch (STAGES[i]) {
                case 1:
                    route2 = uri.getPath();
                    break;
                case 2:
                    route2 = RoutePaths.getPath(uri.getHost());
                    break;
                case 3:
                    route2 = uri.getScheme();
                    break;
            }
            interceptor = RouteLookup.lookup(route2);
        }
        // When no stage matches, a ForwardInterceptor is used; its process reports success at
        // once, so the request passes through.
        if (interceptor == null) {
            interceptor = new AbstractInterceptor.ForwardInterceptor();
        }
        return interceptor;
    }

    /**
     * 带内容节点的路由构建.
     *
     * @param context 请求上下文
     * @param item 内容节点
     * @return 路由构造器
     */
    public static ItemRouteBuilder buildItemRoute(Context context, Item item) {
        return new ItemRouteBuilder(context, item);
    }

    /**
     * 带内容节点的路由构建.
     *
     * @param context 请求上下文
     * @param pathUrl URL
     * @return 路由构造器
     */
    public static ItemRouteBuilder buildNamedRoute(Context context, String pathUrl, String channelId) {
        return new ItemRouteBuilder(context, pathUrl, channelId);
    }
}
