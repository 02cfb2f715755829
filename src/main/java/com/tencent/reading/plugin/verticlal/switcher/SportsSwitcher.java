/*
 * Sports-channel switcher that creates a NormalVerticalLayout on first createCell and reuses it
 * until detached; its button title is the hot-match string also used for NBA.
 */
package com.tencent.reading.plugin.verticlal.switcher;

import android.content.Context;

import com.tencent.reading.plugin.verticlal.NormalVerticalLayout;
import com.tencent.readingplus.R;

class SportsSwitcher extends VerticalSwitcher {

    SportsSwitcher(String channel) {
        super(channel);
    }

    @Override
    protected void createCell(Context context) {
        if (cell == null) {
            cell = new NormalVerticalLayout(context, channel);
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.sports_hot_match;
    }

}
