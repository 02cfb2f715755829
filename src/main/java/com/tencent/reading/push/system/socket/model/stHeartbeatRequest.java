package com.tencent.reading.push.system.socket.model;

/** Keeps the link alive; no body. */
public class stHeartbeatRequest extends stBasePushMessage {
    public stHeartbeatRequest() {
        super((short) 258);
    }
}
