package com.tencent.reading.rss.special.share;

import com.tencent.reading.model.pojo.IdsAndItems;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.rss.special.SpecialChildAdapter;

/**
 * Child adapter of reports with expandable groups: one group per section.
 */
public class VideoRecommendAdapter extends SpecialChildAdapter {

    public VideoRecommendAdapter(SpecialReport report, int selectedIndex) {
        super(report, selectedIndex);
    }

    /**
     * Hands each section's rows to the callback in order, as many as childAdapter shows per
     * section. With selectedIndex 0 or more, rows after that index are not handed over; for
     * example 4 keeps the first five rows of the report.
     */
    public static void loadItems(SpecialReport report, Companion callback, int selectedIndex, SpecialChildAdapter childAdapter) {
        if (report == null || report.getIdlist() == null || callback == null) {
            return;
        }
        int shown = 0;
        for (IdsAndItems section : report.getIdlist()) {
            int pageSize = childAdapter.getPageSize(section);
            if (selectedIndex >= 0) {
                pageSize = Math.min(pageSize, selectedIndex + 1 - shown);
            }
            if (pageSize <= 0) {
                if (selectedIndex >= 0 && shown > selectedIndex) {
                    break;
                }
                continue;
            }
            callback.onItemsLoaded(section, pageSize, false);
            shown += pageSize;
        }
    }

    public interface Companion {
        void onItemsLoaded(IdsAndItems data, int newPageSize, boolean fromCache);
    }
}
