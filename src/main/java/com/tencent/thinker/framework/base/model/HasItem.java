package com.tencent.thinker.framework.base.model;

import com.tencent.reading.model.pojo.Item;

/**
 * A page that shows a content item.
 */
public interface HasItem {

    Item getItem();
}
