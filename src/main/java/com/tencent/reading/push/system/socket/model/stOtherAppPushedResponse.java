package com.tencent.reading.push.system.socket.model;

/** A push for another app of the group, carried as a JCE struct. */
public class stOtherAppPushedResponse extends stBasePushMessage {
    private int msgLen;
    private OtherAppPushResponseStruct msg;

    public int getMsgLen() {
        return msgLen;
    }

    public void setMsgLen(int msgLen) {
        this.msgLen = msgLen;
    }

    public OtherAppPushResponseStruct getMsg() {
        return msg;
    }

    public void setMsg(OtherAppPushResponseStruct msg) {
        this.msg = msg;
    }
}
