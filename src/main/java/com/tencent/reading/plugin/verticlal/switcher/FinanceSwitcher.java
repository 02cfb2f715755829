/*
 * Finance-channel switcher that lazily builds a NormalVerticalLayout for its channel and takes its
 * button title from the finance string resource.
 */
package com.tencent.reading.plugin.verticlal.switcher;

import android.content.Context;

import com.tencent.reading.plugin.verticlal.NormalVerticalLayout;
import com.tencent.readingplus.R;

class FinanceSwitcher extends VerticalSwitcher {

    FinanceSwitcher(String channel) {
        super(channel);
    }

    @Override
    protected void createCell(Context context) {
        if (cell == null) {
            cell = new NormalVerticalLayout(context, channel);
            // Runs after cell is assigned so the base setters' null checks pass; the bar, divider
            // and separator are hidden once per created cell.
            setPluginBarVisible(false);
            setDividerVisible(false);
            setSeparatorVisible(false);
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.plugin_switcher_finance;
    }
}
