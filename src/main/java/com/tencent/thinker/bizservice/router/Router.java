package com.tencent.thinker.bizservice.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.reading.module.webdetails.detail.loader.FullNewsLoader;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.bizservice.router.apis.APICreator;
import com.tencent.thinker.bizservice.router.apis.ApiRouter;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.detail.ItemRouteBuilder;
import com.tencent.thinker.bizservice.router.interceptor.Interceptor;
import com.tencent.thinker.bizservice.router.interceptor.RouteLauncher;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;
import com.tencent.thinker.bizservice.router.task.Loader;
import com.tencent.thinker.framework.base.model.Item;

/**
 * 路由调度主入口.
 * <p>
 * 1. [显式链接] 构建明确链接, 启动对应路由: buildRequest/buildRequestWithListener
 * 2. [隐式链接] 从链接字符串中构建链接, 启动对应路由: buildRequestFromString
 * 3. [内容节点] 从内容节点构建链接, 启动对应路由: buildItemRequest/buildNamedRequest
 */
public class Router {

    public static Loader<FullNewsLoader.Result> routeTable;

    public static Interceptor interceptor;

    /**
     * 按名称加载各组件的 Init 类, 名称以 ';' 分隔.
     */
    public static void initModules(Context context, String names) {
        // Null or empty input loads nothing.
        if (TextUtils.isEmpty(names)) {
            return;
        }
        // Each name becomes a class name to load. For example, "bizmodule.weibo;bizservice.bizbus"
        // loads com.tencent.thinker.bizmodule.weibo.Init and
        // com.tencent.thinker.bizservice.bizbus.Init. Trailing empty segments are dropped by
        // split.
        String[] moduleNames = names.split(";");
        StringBuilder builder = new StringBuilder(60);
        for (String name : moduleNames) {
            builder.append("com.tencent.thinker.").append(name).append(".Init");
            loadModule(builder.toString());
            // Reset so the next name does not append to the previous class name.
            builder.setLength(0);
        }
    }

    /**
     * Class.forName initializes the class, which runs its static route registration. A class is
     * initialized only once, so repeated calls register nothing new.
     */
    private static void loadModule(String moduleName) {
        try {
            Class.forName(moduleName);
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * 构建路由请求.
     *
     * @param uri 路由 Url
     * @return 路由请求
     */
    public static RouterRequest buildRequest(Context context, Uri uri) {
        return RouteLauncher.buildRequest(context, uri);
    }

    /**
     * 构建路由请求.
     *
     * @param uri 路由 Url
     * @return 路由请求
     */
    public static RouterRequest buildRequestFromString(Context context, String uri) {
        // Null or empty strings map to Uri.EMPTY, because Uri.parse does not accept null.
        return buildRequest(context, TextUtils.isEmpty(uri) ? Uri.EMPTY : Uri.parse(uri));
    }

    /**
     * 构建路由请求.
     *
     * @param uri 路由 Url
     * @param listener 回调接口
     * @return 路由请求
     */
    public static RouterRequest buildRequestWithListener(Context context, Uri uri, RouterCallback listener) {
        return buildRequest(context, uri).setListener(listener);
    }

    public static RouterRequest buildUri(Context context, Uri uri, RouterCallback listener) {
        return buildRequestWithListener(context, uri, listener);
    }

    /**
     * 构建路由请求.
     *
     * @param fragment Fragment 容器
     * @param uri 路由 Url
     * @return 路由请求
     */
    public static RouterRequest buildFragmentRequest(Fragment fragment, Uri uri) {
        // A detached fragment has no context, so the application context is used instead.
        return buildRequest(fragment.getContext() == null ? AppGlobals.getApplication() : fragment.getContext(),
                uri).withFragment(fragment);
    }

    /**
     * 构建路由请求.
     *
     * @param fragment Fragment 容器
     * @param uri 路由 Url
     * @return 路由请求
     */
    public static RouterRequest buildFragmentRequestFromString(Fragment fragment, String uri) {
        return buildFragmentRequest(fragment, TextUtils.isEmpty(uri) ? Uri.EMPTY : Uri.parse(uri));
    }

    /**
     * 构建内容路由请求.
     *
     * @param item 内容节点
     * @return 路由构造器
     */
    public static ItemRouteBuilder buildItemRequest(Context context, Item item) {
        return RouteLauncher.buildItemRoute(context, item);
    }

    /**
     * 构建内容路由请求.
     *
     * @param path 路由 Path
     * @param channelId 频道 Id
     * @return 路由构造器
     */
    public static ItemRouteBuilder buildNamedRequest(Context context, String path, String channelId) {
        return RouteLauncher.buildNamedRoute(context, path, channelId);
    }

    /**
     * 构建用于 Fragment 的内容路由请求.
     *
     * @param fragment Fragment 容器
     * @param path 路由 Path
     * @param channelId 频道 Id
     * @return 路由构造器
     */
    public static ItemRouteBuilder buildFragmentNamedRequest(Fragment fragment, String path, String channelId) {
        // A detached fragment has no context, so the application context is used instead.
        return RouteLauncher.buildNamedRoute(fragment.getContext() == null ? AppGlobals.getApplication() :
                        fragment.getContext(),
                path, channelId).withFragment(fragment);
    }

    /**
     * 设置路由回调.
     *
     * @param request 路由请求
     * @param listener 回调接口
     * @return 路由请求
     */
    public static RouterRequest withListener(RouterRequest request, RouterCallback listener) {
        return request.setListener(listener);
    }

    /**
     * 获取对外 Api.
     *
     * @param name Api 服务名
     * @param <T> Api 类型
     * @return 对应的 Api 实现类实例
     */
    public static <T> T getApi(String name) {
        return ApiRouter.getInstance().get(name);
    }

    /**
     * 获取对外 Api.
     *
     * @param name Api 服务名
     * @param creator 构造函数
     * @param <T> Api 类型
     * @return 对应的 Api 实现类实例
     */
    public static <T> T getApiWithCreator(String name, APICreator creator) {
        return ApiRouter.getInstance().get(name, creator);
    }

    public static RouterRequest build(Context context, Uri uri) {
        return buildRequest(context, uri);
    }

    public static RouterRequest build(Context context, String uri) {
        return buildRequestFromString(context, uri);
    }

    public static ItemRouteBuilder build(Context context, Item item) {
        return buildItemRequest(context, item);
    }

    public static ItemRouteBuilder build(Context context, String path, String channelId) {
        return buildNamedRequest(context, path, channelId);
    }

    public static ItemRouteBuilder buildDetail(Context context, String path, String channelId) {
        return buildNamedRequest(context, path, channelId);
    }

    public static RouterRequest buildPath(Context context, String path) {
        return buildRequestFromString(context, path);
    }

    public static RouterRequest buildRoute(Context context, String route) {
        return buildRequestFromString(context, route);
    }

    public static ItemRouteBuilder buildWithModel(Context context, Item item) {
        return buildItemRequest(context, item);
    }

    /**
     * Sets the callback that is told the route's result; the request is returned for its
     * settings and starts on execute.
     */
    public static RouterRequest dispatch(RouterRequest request, RouterCallback callback) {
        return request.setListener(callback);
    }
}
