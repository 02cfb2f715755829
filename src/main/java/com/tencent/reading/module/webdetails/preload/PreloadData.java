/*
 * A serializable holder that pairs a list of cache entries with an intervalTime value. The list
 * starts empty rather than null.
 */
package com.tencent.reading.module.webdetails.preload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> 预加载数据 </p>
 */
public class PreloadData<T extends CacheManager.CacheEntry> implements Serializable {

    private static final long serialVersionUID = 561278045382471575L;

    public List<T> data = new ArrayList<>();


    public long intervalTime;

    @Override
    public String toString() {
        return "PreloadData{" +
                "data=" + data +
                ", intervalTime=" + intervalTime +
                '}';
    }
}
