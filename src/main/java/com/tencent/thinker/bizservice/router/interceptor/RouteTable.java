package com.tencent.thinker.bizservice.router.interceptor;

import java.util.List;

import com.tencent.thinker.bizservice.router.apis.Mapper;
import com.tencent.thinker.bizservice.router.components.RouteEntry;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

/**
 * 路由表.
 */
public interface RouteTable {

    /**
     * 添加路由项.
     *
     * @param key 链接
     * @param desc 目标模块/组件名称
     * @param priority 优先级
     * @param chooseFunc 选择函数
     * @param interceptors 拦截器
     */
    void addRoute(
            String key, String desc, int priority,
            Mapper<RouteEntry, List<RouteEntry>, RouterRequest> chooseFunc,
            Interceptor... interceptors);

    /**
     * 查找路由.
     *
     * @param key 路由
     * @param chooseFunc 选择函数
     * @return 路由项
     */
    RouteEntry findRoute(
            String key,
            Mapper<RouteEntry, List<RouteEntry>, RouterRequest> chooseFunc,
            RouterRequest request);

    /**
     * 是否含有指定路由.
     * @param key 路由
     * @return 是否含有指定的 Key
     */
    boolean hasRoute(String key);
}
