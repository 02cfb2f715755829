package com.tencent.reading.rss.special.share;

import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.rss.special.SpecialChildAdapter;

/**
 * Child adapter of reports without expandable groups: all rows in one group.
 */
public class FlatChildAdapter extends SpecialChildAdapter {

    public FlatChildAdapter(SpecialReport report, int selectedIndex) {
        super(report, selectedIndex);
    }

    @Override
    public boolean isGrouped() {
        return false;
    }
}
