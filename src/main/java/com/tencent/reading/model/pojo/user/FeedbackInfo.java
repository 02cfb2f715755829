package com.tencent.reading.model.pojo.user;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class FeedbackInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String info;
    public String ret;

    public String getInfo() {
        return StringUtils.nullToEmpty(this.info);
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

}
