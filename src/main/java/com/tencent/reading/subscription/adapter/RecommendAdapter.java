/*
 * Binds recommendation data to CategoryView rows and moves a selection mark between them. The
 * selected flag lives in each RecommData; selectedIndex caches its row, learned either while rows
 * are drawn or by a scan in setSelectedItem, so the old row can be cleared when a new one is
 * chosen.
 */
package com.tencent.reading.subscription.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.subscription.model.RecommData;
import com.tencent.reading.subscription.view.CategoryView;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;

public class RecommendAdapter extends PullRefreshListAdapter<RecommData> {

    /**
     * -1 means the selected row is not yet known.
     */
    private int selectedIndex = -1;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new CategoryView(context);
        }

        CategoryView view = (CategoryView) convertView;
        RecommData data = getItem(position);
        if (data == null) {
            return convertView;
        }
        // Drawing a selected row records its position, so a later setSelectedItem can clear it
        // without scanning.
        if (data.isSelected()) {
            selectedIndex = position;
        }
        view.setData(data);
        return convertView;
    }

    @Override
    public void onItemVisible(int index, int childnum) {

    }

    /**
     * 设置选中项
     *
     * @param index 新选中项的位置
     */
    public void setSelectedItem(int index) {
        // Only the recorded row, or the row found selected if none is recorded, is cleared. A null newData leaves the selection untouched.
        if (selectedIndex < 0) {
            // Example: five rows, row 2 marked selected but never drawn; setSelectedItem(4) finds
            // 2 here, clears it, marks row 4, stores 4 and redraws.
            for (int i = 0; i < getCount(); i++) {
                RecommData item = getItem(i);
                if (item != null && item.isSelected()) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        RecommData oldData = getItem(selectedIndex);
        RecommData newData = getItem(index);
        if (newData == null) {
            return;
        }
        if (oldData != null) {
            oldData.setSelect(false);
        }
        newData.setSelect(true);
        selectedIndex = index;
        notifyDataSetChanged();
    }
}
