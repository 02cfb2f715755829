package com.tencent.reading.model.pojo.rose;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;
import java.io.Serializable;

public class RoseStatusResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public RssChangeInfo changeInfo;
    public Item[] newslist;
    public int ret;

    public RssChangeInfo getChangeInfo() {
        return this.changeInfo;
    }

    public Item[] getNewslist() {
        return this.newslist;
    }

    public int getRet() {
        return this.ret;
    }

}
