package com.tencent.reading.favor;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;

/**
 * Whether an article can go into the favorites.
 */
public class FavorUtils {

    /**
     * first: the item has an id to favor it by; second: the item has no card of its own but its
     * detail has one, so the detail's card goes with the favor.
     */
    public static Pair<Boolean, Boolean> checkFavor(Item item, SimpleNewsDetail newsDetail) {
        boolean canFavor = item != null && !TextUtils.isEmpty(item.getId());
        boolean copyDetail = canFavor && item.getCard() == null && newsDetail != null && newsDetail.getCard() != null;
        return new Pair<Boolean, Boolean>(canFavor, copyDetail);
    }
}
