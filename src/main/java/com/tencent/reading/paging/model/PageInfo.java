package com.tencent.reading.paging.model;

/**
 * 分页状态：下一页的游标和是否还有更多。
 */
public class PageInfo {

    public String cursor;
    public boolean hasMore;

    public PageInfo(String cursor, boolean hasMore) {
        this.cursor = cursor;
        this.hasMore = hasMore;
    }

    /**
     * 回到第一页之前的状态。
     */
    public void reset() {
        cursor = "";
        hasMore = true;
    }
}
