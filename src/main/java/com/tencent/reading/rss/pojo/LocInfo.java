/*
 * Serializable holder for a location type string and two int values, hasMore and locMore, with
 * plain accessors; getLocType passes the field through StringUtils.nullToEmpty.
 */
package com.tencent.reading.rss.pojo;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class LocInfo implements Serializable {
    public int hasMore;
    public String locType;
    public int locMore;

    public String getLocType() {
        return StringUtils.nullToEmpty(this.locType);
    }

    public void setLocType(String loc) {
        this.locType = loc;
    }

    public int getLocMore() {
        return this.locMore;
    }

    public void setLocMore(int id) {
        this.locMore = id;
    }

    public int getHasMore() {
        return this.hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
