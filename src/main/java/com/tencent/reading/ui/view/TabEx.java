package com.tencent.reading.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs of equal width, one of them selected. A tap selects a tab when the enable
 * listener allows it, and the select listener hears which one.
 */
public class TabEx extends LinearLayout {

    /** Asked before a tap changes the tab. */
    public interface OnEnableListener {
        boolean isEnabled();
    }

    public interface OnSelectListener {
        void onSelect(int index, boolean userClick);
    }

    private final List<TextView> tabs = new ArrayList<>();
    private int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    private float textSize = 14;
    private ColorStateList textColor;
    private int selectedIndex = -1;
    private OnEnableListener enableListener;
    private OnSelectListener selectListener;

    public TabEx(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TabEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setTextSize(int unit, int size) {
        this.textSizeUnit = unit;
        this.textSize = size;
        for (TextView tab : tabs) {
            tab.setTextSize(unit, size);
        }
    }

    /**
     * @param colorResId a colour state list resource, so the selected tab has its own colour
     */
    public void setTextColor(int colorResId) {
        this.textColor = getResources().getColorStateList(colorResId);
        for (TextView tab : tabs) {
            tab.setTextColor(textColor);
        }
    }

    /**
     * One tab per item; the item marked selected (or the first) is selected, without telling
     * the select listener.
     */
    public void setSwitchList(List<TabItem> items) {
        removeAllViews();
        tabs.clear();
        selectedIndex = -1;
        if (items == null) {
            return;
        }
        int selected = 0;
        for (int i = 0; i < items.size(); i++) {
            TabItem item = items.get(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(item.title);
            tab.setTextSize(textSizeUnit, textSize);
            if (textColor != null) {
                tab.setTextColor(textColor);
            }
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enableListener != null && !enableListener.isEnabled()) {
                        return;
                    }
                    if (index != selectedIndex) {
                        select(index, true);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);
            if (item.selected) {
                selected = i;
            }
        }
        select(selected, false);
    }

    private void select(int index, boolean userClick) {
        selectedIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
        if (userClick && selectListener != null) {
            selectListener.onSelect(index, true);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnEnableListener(OnEnableListener listener) {
        this.enableListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }
}
