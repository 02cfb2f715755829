package com.tencent.reading.model.pojo.search;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class SearchSingleWord implements Serializable {
    private static final long serialVersionUID = 1L;
    public String col;
    public String colDark;
    public String wrod;

    public String getCol() {
        return StringUtils.nullToEmpty(this.col);
    }

    public String getColDark() {
        return StringUtils.nullToEmpty(this.colDark);
    }

    public String getWrod() {
        return StringUtils.nullToEmpty(this.wrod);
    }

}
