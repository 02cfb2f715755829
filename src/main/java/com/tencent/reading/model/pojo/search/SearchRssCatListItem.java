package com.tencent.reading.model.pojo.search;

import com.tencent.reading.model.pojo.RssCatListItem;
import java.io.Serializable;

public class SearchRssCatListItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean bottomLineVisible;
    public RssCatListItem rssCatListItem;

    public RssCatListItem getRssCatListItem() {
        return this.rssCatListItem;
    }

    public boolean isBottomLineVisible() {
        return this.bottomLineVisible;
    }

}
