package com.tencent.reading.model.pojo.search;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class SearchChannel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String chilId;

    public String getChilId() {
        return StringUtils.nullToEmpty(this.chilId);
    }

}
