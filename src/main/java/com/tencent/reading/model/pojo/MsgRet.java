package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class MsgRet implements Serializable {
    private static final long serialVersionUID = 1L;
    public String ret;

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

}
