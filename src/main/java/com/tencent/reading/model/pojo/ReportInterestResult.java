package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class ReportInterestResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public NewsGirlInfo newsGirlInfo;
    public String ret;

    public NewsGirlInfo getNewsGirlInfo() {
        return this.newsGirlInfo;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

}
