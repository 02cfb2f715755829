/*
 * Forwards a log-type push message's body and title to the push log bridge, logs the whole message
 * verbosely, and always reports it as handled.
 */
package com.tencent.reading.push.type;

import com.tencent.reading.push.bridge.PushLogBridge;
import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.util.PushLogger;

/**
 * 处理pushType为"log"的消息
 */
public class LogHandler implements PushHandler {
    @Override public boolean handle(Msg msg, String from, String extra) {
        PushLogBridge.log(msg.getMsg(), msg.getTitle());
        PushLogger.verbose("LogHandler", "Get log message. msg = " + msg);
        return true;
    }
}
