package com.tencent.reading.push.system.socket.model;

/** The server's answer to a heartbeat. */
public class stHeartbeatResponse extends stBasePushMessage {
}
