package com.tencent.reading.model.pojo;

import com.tencent.reading.rss.RssChangeInfo;
import java.io.Serializable;

public class FullNewsDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    public RssChangeInfo changeInfo;
    public String checksum;
    public Item item;
    public SimpleNewsDetail mDetail;
    public Item mItem;

    public Item getItem() {
        return this.item;
    }

    public SimpleNewsDetail getmDetail() {
        return this.mDetail;
    }

    public Item getmItem() {
        return this.mItem;
    }

    public void setmDetail(SimpleNewsDetail mDetail) {
        this.mDetail = mDetail;
    }

    public void setmItem(Item mItem) {
        this.mItem = mItem;
    }

}
