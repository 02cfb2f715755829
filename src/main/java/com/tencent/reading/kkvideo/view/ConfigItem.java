package com.tencent.reading.kkvideo.view;

import com.tencent.reading.model.pojo.Item;

/**
 * The like animation an item names by its lottie id; items without one use the default animation.
 */
final class ConfigItem {

    private ConfigItem() {
    }

    static boolean isValid(Item item) {
        return item != null && item.lottieID > 0;
    }

    static String getKey(Item item) {
        return String.valueOf(item.lottieID);
    }
}
