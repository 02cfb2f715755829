package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssRecommItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String catName;
    public RssCatListItem[] channels;
    public int count;

    public String getCatName() {
        return StringUtils.nullToEmpty(this.catName);
    }

    public RssCatListItem[] getChannels() {
        return this.channels;
    }

    public int getCount() {
        return this.count;
    }

}
