package com.tencent.reading.push.system.socket.model;

import com.tencent.reading.push.common.Msg;

/** A push the server sent: its flag, news sequence and message. */
public class stPushedResponse extends stBasePushMessage {
    private byte flag;
    private int newsSeq;
    private short msgLen;
    private Msg msg;

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public int getNewsSeq() {
        return newsSeq;
    }

    public void setNewsSeq(int newsSeq) {
        this.newsSeq = newsSeq;
    }

    public short getMsgLen() {
        return msgLen;
    }

    public void setMsgLen(short msgLen) {
        this.msgLen = msgLen;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }
}
