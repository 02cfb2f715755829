package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

public class SystemMsgListResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public String anymore;
    public List<SystemMsg> msgs;
    public String ret;

    public String getAnymore() {
        return StringUtils.nullToEmpty(this.anymore);
    }

    public List<SystemMsg> getMsgs() {
        return this.msgs;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

}
