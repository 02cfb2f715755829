package com.tencent.thinker.bizservice.router.interceptor;

/**
 * 路由回调 Callback
 */
public interface Callback {

    /**
     * 操作成功.
     */
    void onSuccess2();

    /**
     * 操作失败.
     *
     * @param code 结果码
     * @param msg 错误消息
     */
    void onError3(int code, String msg);
}
