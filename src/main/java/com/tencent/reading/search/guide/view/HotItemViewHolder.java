/*
 * Binds one row of the hot-search list that shows two entries side by side, each with a name and a
 * status icon. The constructor finds the child views and attaches one shared click listener to
 * both containers. A tap is forwarded to ItemClickListener with the side that was tapped and the
 * index most recently given to setSelectedIndex. Because a holder is reused across rows, the
 * binding code has to call setSelectedIndex on each bind, or clicks will report the previous row's
 * index.
 */
package com.tencent.reading.search.guide.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.search.guide.state.HotSearchManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

public class HotItemViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout leftContainer;
    public TextView leftName;
    public IconFont leftStatus;
    public LinearLayout rightContainer;
    public TextView rightName;
    public IconFont rightStatus;

    /**
     * Reported with every click. It stays 0 until setSelectedIndex is first called.
     */
    private int selectedIndex;
    private final ItemClickListener listener;

    public HotItemViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView);
        // bindViews runs before listener is assigned. This works because listener is only read
        // inside the click callback, which cannot fire during construction.
        bindViews(itemView);
        listener = itemClickListener;
    }

    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        leftContainer = (LinearLayout) view.findViewById(R.id.search_guide_hot_left_ll);
        leftName = (TextView) view.findViewById(R.id.search_guide_hot_left_name_tv);
        leftStatus = (IconFont) view.findViewById(R.id.search_guide_hot_left_status_ic);

        rightContainer = (LinearLayout) view.findViewById(R.id.search_guide_hot_right_ll);
        rightName = (TextView) view.findViewById(R.id.search_guide_hot_right_name_tv);
        rightStatus = (IconFont) view.findViewById(R.id.search_guide_hot_right_status_ic);

        setClickListeners();
    }

    private void setClickListeners() {
        // One listener instance serves both containers and tells them apart by view id. Any other
        // id is ignored.
        SafeClickListener listener = new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                switch (view.getId()) {
                    case R.id.search_guide_hot_left_ll:
                        // true marks the left entry, false the right one.
                        HotItemViewHolder.this.listener.onItemClick(view, true, selectedIndex);
                        break;
                    case R.id.search_guide_hot_right_ll:
                        HotItemViewHolder.this.listener.onItemClick(view, false, selectedIndex);
                        break;
                    default:
                        break;
                }
            }
        };
        leftContainer.setOnClickListener(listener);
        rightContainer.setOnClickListener(listener);
    }

    public void setStatusIcon(IconFont icon, int status) {
        if (icon == null) {
            return;
        }
        // Status 0 uses INVISIBLE, so the icon keeps its space. Status 1 shows the new icon in
        // newStatusColor, and 2 shows the hot icon in highlightColor. Any other value leaves the
        // icon's code and visibility as they were, including state left from a previous row of a
        // reused holder.
        if (status == 0) {
            icon.setVisibility(View.INVISIBLE);
        } else if (status == 1) {
            icon.setIconCodeAndColor(HotSearchManager.newEmoji, HotSearchManager.newEmoji,
                    HotSearchManager.newStatusColor);
            icon.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            icon.setIconCodeAndColor(HotSearchManager.hotEmoji, HotSearchManager.hotEmoji,
                    HotSearchManager.highlightColor);
            icon.setVisibility(View.VISIBLE);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Implemented by the list owner. isLeft tells which entry of the pair was tapped, and
     * selectedIndex is the value set for this row.
     */
    public interface ItemClickListener {
        void onItemClick(View view, boolean isLeft, int selectedIndex);
    }
}
