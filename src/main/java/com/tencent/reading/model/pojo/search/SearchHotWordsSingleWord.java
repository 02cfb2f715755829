package com.tencent.reading.model.pojo.search;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class SearchHotWordsSingleWord implements Serializable {
    private static final long serialVersionUID = 1L;
    public String wrod;

    public String getWrod() {
        return StringUtils.nullToEmpty(this.wrod);
    }

}
