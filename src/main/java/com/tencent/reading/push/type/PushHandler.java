/*
 * Contract for handling a received push message. DEFAULT_HANDLER routes each message through a
 * PushTypeHandlerFactory, which picks a handler by push type.
 */
package com.tencent.reading.push.type;

import com.tencent.reading.push.common.Msg;

public interface PushHandler {

    /**
     * 从服务器获取到消息以后进行必要的预处理，然后将消息分发
     */
    boolean handle(Msg msg, String from, String extra);

    interface HandlerFactory {
        /**
         * 根据消息类型返回对应的PushHandler
         */
        PushHandler getHandler(Msg msg);
    }

    PushHandler DEFAULT_HANDLER = new RoutingPushHandler(new PushTypeHandlerFactory());
}
