package com.tencent.reading.bixin.utils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;

/** What the bixin reports need to know of an item. */
public class BixinItemUtils {

    private BixinItemUtils() {
    }

    public static boolean isAd(Item item) {
        return item != null && RadUtils.isRadItem(item);
    }

    /** "1" when the item carries the first bottom reading tag (bottom type "b1"), else "0". */
    public static String isBottomFirst(Item item) {
        return item != null && "b1".equals(item.getBottomType()) ? "1" : "0";
    }
}
