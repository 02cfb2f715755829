package com.tencent.reading.subscription.report;

import android.content.Context;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.subscription.model.RssMediaCategory;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * Follows the media category the user browses and the media opened from it, and reports each
 * media opened with the category it was found in.
 */
public class CategoryTracker {

    private static final String EVENT_MEDIA_FROM_CATEGORY = "boss_mediatop_cp_click";

    private static final CategoryTracker INSTANCE = new CategoryTracker();

    private RssMediaCategory currentCategory;

    public static CategoryTracker getInstance() {
        return INSTANCE;
    }

    /**
     * A null category ends the browsing of categories.
     */
    public synchronized void setCurrentCategory(Context context, RssMediaCategory category) {
        this.currentCategory = category;
    }

    public synchronized void setCurrentMedia(Context context, RssCatListItem media) {
        if (context == null || media == null || currentCategory == null) {
            return;
        }
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("mediaId", media.getRealMediaId() == null ? "" : media.getRealMediaId());
        props.put("category", currentCategory.name == null ? "" : currentCategory.name);
        BossReporter.trackEventWithProps(context, EVENT_MEDIA_FROM_CATEGORY, props);
    }
}
