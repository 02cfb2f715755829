package com.tencent.reading.rss.special;

import com.tencent.reading.model.pojo.IdsAndItems;
import com.tencent.reading.model.pojo.SpecialReport;

/**
 * Decides how the rows of a special report are laid out: whether they keep one group per section
 * and how many rows each section shows. selectedIndex is the last row to show, or -1 for all.
 */
public class SpecialChildAdapter {

    protected final SpecialReport report;

    protected final int selectedIndex;

    public SpecialChildAdapter(SpecialReport report, int selectedIndex) {
        this.report = report;
        this.selectedIndex = selectedIndex;
    }

    public boolean isGrouped() {
        return true;
    }

    /**
     * Rows of the section to show: all of its items.
     */
    public int getPageSize(IdsAndItems section) {
        return section == null || section.getNewslist() == null ? 0 : section.getNewslist().length;
    }
}
