/*
 * Delegates each message to the handler its factory picks, returning that handler's result, or
 * false when there is no factory or no handler.
 */
package com.tencent.reading.push.type;

import com.tencent.reading.push.common.Msg;

public class RoutingPushHandler implements PushHandler {

    private HandlerFactory factory;

    /**
     * With no factory set, handle returns false for every message until setFactory is called.
     */
    public RoutingPushHandler() {
    }

    public RoutingPushHandler(HandlerFactory factory) {
        setFactory(factory);
    }

    public void setFactory(HandlerFactory factory) {
        this.factory = factory;
    }

    @Override public boolean handle(Msg msg, String from, String extra) {
        if (factory != null) {
            PushHandler handler = factory.getHandler(msg);
            if (handler != null) {
                return handler.handle(msg, from, extra);
            }
        }
        return false;
    }
}
