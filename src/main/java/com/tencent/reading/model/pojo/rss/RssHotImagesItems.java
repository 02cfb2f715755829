package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssHotImagesItems implements Serializable {
    private static final long serialVersionUID = 1L;
    public RssChangeInfo changeInfo;
    public int disableReturnButton;
    public int flushCount;
    public boolean hasFinish;
    public Item[] newslist;
    public int showType;

    public RssChangeInfo getChangeInfo() {
        return this.changeInfo;
    }

    public int getFlushCount() {
        return this.flushCount;
    }

    public Item[] getNewslist() {
        return this.newslist;
    }

    public boolean isHasFinish() {
        return this.hasFinish;
    }

}
