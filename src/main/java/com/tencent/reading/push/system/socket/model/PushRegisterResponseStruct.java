package com.tencent.reading.push.system.socket.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The JCE register answer: ret 0 is success. */
public class PushRegisterResponseStruct extends JceStruct {
    public int ret = -1;
    public String msg = "";

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(ret, 0);
        out.write(msg, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        ret = in.read(ret, 0, false);
        msg = in.readString(1, false);
    }
}
