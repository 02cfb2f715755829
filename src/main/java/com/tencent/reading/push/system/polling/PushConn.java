/*
 * Holds one parsed polling reply: flag, seq and code strings and a Msg. The string getters turn
 * null into empty strings via Md5Utils.nullToEmpty, and getMsg creates an empty Msg on demand, so
 * readers need no null checks. toString prints the raw fields, so unset ones show as null.
 */
package com.tencent.reading.push.system.polling;

import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.util.Md5Utils;

import java.io.Serializable;

/**
 * PUSH事件对应的Bean
 */
public class PushConn implements Serializable {

    private static final long serialVersionUID = 4878481721161023815L;

    private String flag;

    private Msg msg;

    private String seq;

    private String code;

    public String getFlag() {
        return Md5Utils.nullToEmpty(flag);
    }

    /**
     * The first call with no Msg set creates one and stores it, so later calls return that same
     * instance.
     */
    public Msg getMsg() {
        if (msg == null) {
            msg = new Msg();
        }
        return msg;
    }

    public String getSeq() {
        return Md5Utils.nullToEmpty(seq);
    }

    public String getCode() {
        return Md5Utils.nullToEmpty(code);
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    @Override
    public String toString() {
        return "[Poll] seq=" + seq + ", msg:" + msg;
    }
}
