package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

public class RssCatListCat implements Serializable {
    private static final long serialVersionUID = 1L;
    public String catId;
    public String catName;
    public List<RssCatListItem> channels;
    public boolean hasMore;
    public String page;

    public String getCatId() {
        return StringUtils.nullToEmpty(this.catId);
    }

    public String getCatName() {
        return StringUtils.nullToEmpty(this.catName);
    }

    public List<RssCatListItem> getChannels() {
        return this.channels;
    }

    public String getPage() {
        return StringUtils.nullToEmpty(this.page);
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

}
