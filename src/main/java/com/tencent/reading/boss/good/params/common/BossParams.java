package com.tencent.reading.boss.good.params.common;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.model.pojo.Item;

/**
 * The actions of BossCommonParams together with the article element of an item.
 */
public class BossParams extends BossCommonParams {

    public static ElementInfoWrapper fromItem(Item item) {
        return ElementInfoBuilder.buildElementInfo(item);
    }
}
