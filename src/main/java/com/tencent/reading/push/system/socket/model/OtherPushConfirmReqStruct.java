package com.tencent.reading.push.system.socket.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The device's answer to another app's push: result code, push id, sequence. */
public class OtherPushConfirmReqStruct extends JceStruct {
    public int code;
    public String msgid = "";
    public long seq;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(code, 0);
        out.write(msgid, 1);
        out.write(seq, 2);
    }

    @Override
    public void readFrom(JceInputStream in) {
        code = in.read(code, 0, false);
        msgid = in.readString(1, false);
        seq = in.read(seq, 2, false);
    }
}
