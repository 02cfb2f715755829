package com.tencent.reading.push.system.polling;

import com.tencent.reading.push.common.Msg;

/** What a poll brought: the push, its sequence, sound flag and the server's code. */
public class PollingPushData {
    private String seq;
    private String flag;
    private String code;
    private Msg msg;

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }
}
