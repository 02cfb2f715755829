package com.tencent.reading.plugin.verticlal;

import android.view.View;

/**
 * The cell at the top of a vertical channel: a bar with the plugin's title and a fold switch,
 * and below it the plugin's content, which can be folded away.
 */
public interface VerticalCellView {
    void initCell();

    void refreshCell();

    /**
     * The container the plugin's content goes into.
     */
    VerticalView getVerticalCell();

    /**
     * The view that marks where the cell is on screen.
     */
    View getLocationView();

    void updateShowTime(long showTime, boolean expanded);

    void setPluginBtnText(String title, boolean folded);

    void setPluginBarVisible(boolean visible);

    void setDividerVisible(boolean visible);

    void setSwitcherOnClickListener(View.OnClickListener listener);

    /**
     * Folds an expanded cell and expands a folded one; returns whether it is folded now.
     */
    boolean toggle();

    void fold();

    void requestLayout();
}
