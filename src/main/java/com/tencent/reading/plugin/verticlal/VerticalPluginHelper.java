package com.tencent.reading.plugin.verticlal;

import com.tencent.reading.model.pojo.Item;

/**
 * List-side checks for vertical plugin cells; the rules live in {@link VerticalPluginUtils}.
 */
public final class VerticalPluginHelper {
    private VerticalPluginHelper() {
    }

    /** Whether the list shows {@code item} as a vertical plugin cell. */
    public static boolean isVerticalItem(Item item) {
        return VerticalPluginUtils.isPluginItem(item);
    }
}
