package com.tencent.reading.minetab.presenter;

import com.tencent.reading.config.ConfigManager;

/**
 * Follows the mine tab's entries the user opens, so their red dots and counts go away.
 */
public class MineTabReporter {

    /** The feedback entry (tip 15) was opened: its count is read. */
    public void onFeedbackClick() {
        ConfigManager.getInstance().onEntryClick(15);
    }
}
