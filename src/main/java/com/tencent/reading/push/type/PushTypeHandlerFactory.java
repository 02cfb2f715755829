/*
 * Maps a message's push type to the handler that processes it, creating each handler on first use
 * and keeping it on this factory instance. Only the exact strings recall, update and log get
 * dedicated handlers.
 */
package com.tencent.reading.push.type;

import com.tencent.reading.push.common.Msg;

public class PushTypeHandlerFactory implements PushHandler.HandlerFactory {

    /**
     * Each field stays null until its push type is first seen, and is then reused for every later
     * message of that type.
     */
    private PushHandler notificationHandler;
    private PushHandler recallHandler;
    private PushHandler updateHandler;
    private PushHandler logHandler;

    /**
     * Handlers are created on first use and reused afterwards. Any push type other than recall,
     * update or log goes to the notification handler.
     */
    @Override public PushHandler getHandler(Msg msg) {
        if (msg != null) {
            final String pushType = msg.getPushType();
            // A switch on a String throws NullPointerException when getPushType returns null, so a
            // message must carry a push type.
            switch (pushType) {
                case "recall":
                    if (recallHandler == null) {
                        recallHandler = new RecallHandler();
                    }
                    return recallHandler;
                case "update":
                    if (updateHandler == null) {
                        updateHandler = new UpdateHandler();
                    }
                    return updateHandler;
                case "log":
                    if (logHandler == null) {
                        logHandler = new LogHandler();
                    }
                    return logHandler;
                default:
                    if (notificationHandler == null) {
                        notificationHandler = new NotificationHandler();
                    }
                    return notificationHandler;
            }
        }
        // A null message yields no handler, which RoutingPushHandler turns into a false result.
        return null;
    }

}
