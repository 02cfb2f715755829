/*
 * Row of dot images that marks one selected position. Dot count, selected index, spacing and
 * drawable are read from XML attributes at construction, and updateDots then builds the dots once.
 * After that, setSelection only flips each dot's enabled state, and that state is what marks the
 * selected dot. No method changes the count, so it stays as set in XML.
 */
package com.tencent.reading.mrcard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 圆点指示器控件
 */

public class IndicatorView extends LinearLayout {

    /**
     * Read from resources when the class loads, so the Application instance must exist before the
     * first IndicatorView is created.
     */
    public static final int DEFAULT_SPACING = Application.getInstance().getResources()
            .getDimensionPixelOffset(R.dimen.ds20);
    private int dotDrawable;
    private int dotMargin;
    private int dotCount;
    private int selectedIndex;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, ReadingStyleables.IndicatorView);
        // getIndex returns only attributes actually set in XML, so any field whose attribute is
        // absent keeps its Java default of zero.
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            // 属性下标：0 圆点数量，1 选中下标，2 圆点间距，3 圆点图片
            switch (attr) {
                case 0:
                    dotCount = ta.getInt(attr, 0);
                    break;
                case 1:
                    selectedIndex = ta.getInt(attr, 0);
                    break;
                case 2:
                    dotMargin = ta.getDimensionPixelOffset(attr, DEFAULT_SPACING);
                    break;
                case 3:
                    dotDrawable = ta.getResourceId(attr, R.drawable.mrc_dot);
                    break;
            }
        }
        // Recycled before updateDots because every needed value has already been copied into
        // fields.
        ta.recycle();
        updateDots();
    }

    private void updateDots() {
        // An out-of-range selection falls back to the first dot; e.g. dotCount 3 with
        // selectedIndex 5 selects dot 0, and dotCount 0 draws no dots at all.
        if (selectedIndex >= dotCount) {
            selectedIndex = 0;
        }
        // Existing children are removed first so that a repeat call rebuilds the row instead of
        // appending to it.
        removeAllViews();
        for (int i = 0; i < dotCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setBackgroundResource(dotDrawable);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin follows every dot, the last one included, so the row's width is count ×
            // (dot width + dotMargin).
            lp.rightMargin = dotMargin;
            dot.setLayoutParams(lp);
            if (i == selectedIndex) {
                dot.setEnabled(true);
            } else {
                dot.setEnabled(false);
            }
            addView(dot, lp);
        }
    }

    /**
     * 更新选中的状态
     *
     * @param index 选中的下标
     */
    public void setSelection(int index) {
        // The index is not range-checked: one outside 0..childCount-1 leaves every dot disabled
        // while selectedIndex still stores it.
        int childCount = getChildCount();
        selectedIndex = index;
        for (int i = 0; i < childCount; i++) {
            ImageView image = (ImageView) getChildAt(i);
            if (index == i) {
                image.setEnabled(true);
            } else {
                image.setEnabled(false);
            }
        }
    }
}
