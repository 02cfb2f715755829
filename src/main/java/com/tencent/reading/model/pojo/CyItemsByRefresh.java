package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class CyItemsByRefresh implements Serializable {
    private static final long serialVersionUID = 1L;
    public String changeInfo;
    public String newslist;

    public String getChangeInfo() {
        return StringUtils.nullToEmpty(this.changeInfo);
    }

    public String getNewslist() {
        return StringUtils.nullToEmpty(this.newslist);
    }

}
