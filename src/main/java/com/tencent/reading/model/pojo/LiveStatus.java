package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class LiveStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    public LiveInfo liveInfo;
    public String retCode;

    public LiveInfo getLiveInfo() {
        return this.liveInfo;
    }

    public String getRetCode() {
        return StringUtils.nullToEmpty(this.retCode);
    }

}
