package com.tencent.reading.module.rad;

import com.tencent.reading.model.pojo.Item;

/**
 * Tells ad items (served by the ad system, with their own download URL and reports) from other
 * items that offer an app download, such as app diversion cards.
 */
public class AdItemChecker {

    private AdItemChecker() {
    }

    public static boolean isAdItem(Item item) {
        return RadUtils.isRadItem(item);
    }

    /** Downloads of ad items are tracked by the ad reports, so the app's own tracking skips them. */
    public static boolean shouldSkipDownloadTracking(Item item) {
        return isAdItem(item);
    }
}
