/*
 * Sends boss reports for the share panel. Expose events are tagged with the channel derived from
 * ExposedViewManager, and click events with where the user tapped; a null item sends nothing.
 */
package com.tencent.reading.ui.view.player.shareExpose;

import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.model.pojo.Item;

public class ShareBossReporter {
    public static void reportExpose(Item item, boolean isAutoPlay) {
        if (item != null) {
            reportExpose(item, isAutoPlay, null);
        }
    }

    public static void reportExpose(Item item, boolean isAutoPlay, String from) {
        if (item != null) {
            KkVideoReporter.report("boss_video_share_ex_panel_expose", item.getId(), getShareChannel(), isAutoPlay, from);
        }
    }

    public static String getShareChannel() {
        // Share type 16 maps to "qq", 17 to "wx", and anything else, such as 18, to "illegal".
        // getShareType may run twice here, re-checking login and installed apps each time.
        return ExposedViewManager.getInstance().getShareType() == 16 ? "qq" : ExposedViewManager.getInstance().getShareType() == 17 ? "wx" : "illegal";
    }

    public static void reportClick(Item item, String where, boolean isAutoPlay) {
        // The null check on the item happens in the four-argument overload, so a null item reports
        // nothing.
        reportClick(item, where, isAutoPlay, null);
    }

    public static void reportClick(Item item, String where, boolean isAutoPlay, String from) {
        if (item != null) {
            KkVideoReporter.report("boss_video_share_ex_panel_click", item.getId(), isAutoPlay, where, from);
        }
    }
}
