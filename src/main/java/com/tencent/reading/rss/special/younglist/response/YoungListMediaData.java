package com.tencent.reading.rss.special.younglist.response;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;

import java.io.Serializable;
import java.util.List;

/**
 * 媒体列表的一组：媒体卡片加它的几篇文章。
 */
public class YoungListMediaData implements Serializable {

    private static final long serialVersionUID = 1L;

    public RssCatListItem card;
    public List<Item> newslist;

    public List<Item> getNewslist() {
        return newslist;
    }
}
