/*
 * Contract for a push client: it holds a token and sends named requests whose results arrive
 * through PushCallback. It also reports the connection state, the server address and whether the
 * client is enabled.
 */
package com.tencent.reading.push.client;

import java.util.Map;

/**
 * 推送客户端接口
 */
public interface PushClient {
    /**
     * 返回token
     */
    String getToken();

    /**
     * 清除token
     */
    void clearToken();

    /**
     * 设置token
     */
    void setToken(String token);

    /**
     * 发送请求命令
     */
    void sendRequest(String name, String method, Map<String, String> map, PushCallback callback);

    /**
     * 是否已经建立了连接
     *
     * @return 已连接返回true
     */
    boolean isBound();

    /**
     * 服务地址
     */
    String getServerUrl();

    /**
     * 断开客户端连接
     */
    void disconnect();

    boolean isConnecting();

    boolean isEnabled();
}
