package com.tencent.reading.model.pojo.search;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class SearchRssCatListItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean bottomLineVisible;
    public String rssCatListItem;

    public String getRssCatListItem() {
        return StringUtils.nullToEmpty(this.rssCatListItem);
    }

    public boolean isBottomLineVisible() {
        return this.bottomLineVisible;
    }

}
