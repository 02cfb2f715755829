package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class SimpleRet implements Serializable {
    private static final long serialVersionUID = 1L;
    public String returnInfo;
    public String returnValue;

    public String getReturnInfo() {
        return StringUtils.nullToEmpty(this.returnInfo);
    }

    public String getReturnValue() {
        return StringUtils.nullToEmpty(this.returnValue);
    }

}
