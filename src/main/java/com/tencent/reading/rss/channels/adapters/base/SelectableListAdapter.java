/*
 * List adapter base that adds a selection mode flag, a per-position list of selected states and a
 * listener for item clicks. applySelectionState reads the state for one position to mark the icon
 * selected and swap the row background.
 */
package com.tencent.reading.rss.channels.adapters.base;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

import java.util.List;

public class SelectableListAdapter extends ListAdapterBase {
    protected boolean selectionMode = false;
    private List<Boolean> selectionStates;

    private OnViewSelectedListener listener;

    public interface OnViewSelectedListener {
        void onItemClick(View view, int i);
    }

    public void setListener(OnViewSelectedListener onViewSelectedListener) {
        this.listener = onViewSelectedListener;
    }

    /**
     * Clicks are dropped when no listener is set.
     */
    public void dispatchItemClick(View view, int i) {
        if (this.listener != null) {
            this.listener.onItemClick(view, i);
        }
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    public void setSelectionMode(boolean z) {
        this.selectionMode = z;
    }

    public void setSelectionStates(List<Boolean> list) {
        this.selectionStates = list;
    }

    /**
     * Needs setSelectionStates to have been called with an entry for position i; a missing list,
     * an index out of range or a null entry throws. With a null icon nothing changes, not even the
     * background.
     */
    public void applySelectionState(View view, IconFont iconFont, int i) {
        if (iconFont != null) {
            if (this.selectionStates.get(i).booleanValue()) {
                iconFont.setSelected(true);
                view.setBackgroundColor(ContextCompat.getColor(Application.getInstance(), R.color.cy_pi_item_bg_selected));
                return;
            }
            iconFont.setSelected(false);
            view.setBackgroundResource(R.drawable.cy_yue_item_bg_selector);
        }
    }
}
