/*
 * Wraps a push request and the caller's callback in a JsonBridge handler and hands both to the
 * shared JsonBridge.sJsonDispatcher, which runs the request and reports back through that handler.
 * sendText keeps the reply as text, while sendWithType also gives the handler a target class to
 * parse into.
 */
package com.tencent.reading.push.bridge.http;

import com.tencent.reading.push.bridge.hooks.JsonBridge;

/**
 * 通过 JsonBridge 发送推送相关请求，并回调结果
 */
public class PushBridgeSender {

    /**
     * 发送请求，以字符串形式回调结果
     */
    public static void sendText(PushRequest request, final BridgeResultCallback<String> callback) {
        // A null request or an unset dispatcher makes the call return quietly, and the callback is
        // not called.
        if (request != null && JsonBridge.sJsonDispatcher != null) {
            JsonBridge.StringResultHandler handler = new JsonBridge.StringResultHandler();
            handler.setRequest(request);
            handler.setCallback(callback);
            JsonBridge.sJsonDispatcher.dispatch(request, handler);
        }
    }

    /**
     * 发送请求，并将返回的 JSON 数据解析为指定类型后回调
     */
    public static <T> void sendWithType(PushRequest request, final BridgeResultCallback<T> callback, Class<T> clazz) {
        if (request != null && JsonBridge.sJsonDispatcher != null) {
            JsonBridge.ResultHandler<T> handler = new JsonBridge.ResultHandler<T>();
            handler.setRequest(request);
            handler.setCallback(callback);
            handler.setResultClass(clazz);
            JsonBridge.sJsonDispatcher.dispatch(request, handler);
        }
    }
}
