package com.tencent.reading.rss.special.younglist.response;

import com.tencent.reading.model.pojo.Id;
import com.tencent.reading.model.pojo.Item;

import java.io.Serializable;
import java.util.List;

/**
 * 青年榜往期列表的回包。
 */
public class YoungListHistroyResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public int ret = -1;
    public int hasMore;
    public int pagesize;
    public List<Item> newslist;
    public List<Id> ids;

    /** 只有 ret 为 0 算成功 */
    public boolean isSuccess() {
        return ret == 0;
    }

    public boolean hasMore() {
        return hasMore == 1;
    }
}
