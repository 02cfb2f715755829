/*
 * Read view of a cached article, with its Item, detail and super-stick flag, as stored in
 * FullNewsLoader's detailCache.
 */
package com.tencent.reading.module.webdetails.detail.loader;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;

public interface NewsDetailData {
    /**
     * 获取Item
     */
    Item getItem();

    /**
     * 获取详情
     */
    SimpleNewsDetail getDetail();
    boolean isOverSuperStick();
}
