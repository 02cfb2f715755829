package com.tencent.reading.subscription.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.subscription.model.Category;

/**
 * A row of a category list: the name, drawn highlighted when selected, and a red dot when the
 * category has news.
 */
public class CategoryView extends FrameLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#ff707076");
    private static final int COLOR_SELECTED = Color.parseColor("#ff1a1b1c");

    private final TextView nameView;
    private final View redDot;

    public CategoryView(Context context) {
        this(context, null);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextSize(14);
        int padding = (int) (12 * density);
        nameView.setPadding(padding, padding, padding, padding);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        redDot = new View(context);
        redDot.setBackgroundColor(Color.RED);
        int dotSize = (int) (6 * density);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.RIGHT);
        dotParams.topMargin = padding / 2;
        dotParams.rightMargin = padding / 2;
        addView(redDot, dotParams);
        redDot.setVisibility(GONE);
    }

    public void setData(Category category) {
        if (category == null) {
            return;
        }
        nameView.setText(category.getCategoryName());
        nameView.setTextColor(category.isSelected() ? COLOR_SELECTED : COLOR_NORMAL);
        setSelected(category.isSelected());
        redDot.setVisibility(category.shouldShowRedDot() ? VISIBLE : GONE);
    }
}
