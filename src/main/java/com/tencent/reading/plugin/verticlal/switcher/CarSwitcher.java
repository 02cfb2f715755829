/*
 * Car-channel switcher that lazily builds one NormalVerticalLayout for its channel on first
 * createCell, keeps it until detached, and takes its button title from the car string.
 */
package com.tencent.reading.plugin.verticlal.switcher;

import android.content.Context;

import com.tencent.reading.plugin.verticlal.NormalVerticalLayout;
import com.tencent.readingplus.R;

class CarSwitcher extends VerticalSwitcher {

    CarSwitcher(String channel) {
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
        return R.string.plugin_switcher_car;
    }
}
