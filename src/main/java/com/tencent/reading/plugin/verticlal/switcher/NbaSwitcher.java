/*
 * NBA-channel switcher that lazily builds one NormalVerticalLayout for its channel and, like the
 * sports switcher, titles its button with the shared hot-match string resource.
 */
package com.tencent.reading.plugin.verticlal.switcher;

import android.content.Context;

import com.tencent.reading.plugin.verticlal.NormalVerticalLayout;
import com.tencent.readingplus.R;

class NbaSwitcher extends VerticalSwitcher {
    NbaSwitcher(String channel) {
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
