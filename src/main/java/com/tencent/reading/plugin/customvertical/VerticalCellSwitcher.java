/*
 * Supplies the switcher used by the non-young vertical cell. Its title string is chosen by
 * channel, with one channel getting its own string, and its cell is a NormalVerticalLayout built
 * lazily on first use.
 */
package com.tencent.reading.plugin.customvertical;

import android.content.Context;

import com.tencent.reading.plugin.verticlal.NormalVerticalLayout;
import com.tencent.reading.plugin.verticlal.switcher.VerticalSwitcher;
import com.tencent.readingplus.R;

class VerticalCellSwitcher extends VerticalSwitcher {
    VerticalCellSwitcher(String str) {
        super(str);
    }

    @Override // com.tencent.reading.plugin.verticlal.switcher.VerticalSwitcher
    public int getTitleRes() {
        return "kb_news_worldcup".equals(this.channel) ? R.string.world_cup_cell_switcher_title : R.string.glory_cell_switcher_title;
    }

    @Override // com.tencent.reading.plugin.verticlal.switcher.VerticalSwitcher
    protected void createCell(Context context) {
        // The cell is built once per switcher. The fold/expand animation view is linked only if it
        // is already set at that moment.
        if (this.cell == null) {
            this.cell = new NormalVerticalLayout(context, "SwitcherVertical");
            if (this.view != null) {
                ((NormalVerticalLayout) this.cell).setViewForFoldExpandAnimation(this.view);
            }
        }
    }
}
