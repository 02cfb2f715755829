package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text buttons shown over a long-pressed item. Each button carries the id it was given,
 * and all share one click listener.
 */
public class PopupActionBar extends LinearLayout {

    private static final int BUTTON_PADDING_DP = 12;

    private OnClickListener btnOnClickListener;

    public PopupActionBar(Context context) {
        super(context);
        init();
    }

    public PopupActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setBtnOnClickListener(OnClickListener listener) {
        this.btnOnClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    /** Replaces the buttons: one per label, with the id at the same index. */
    public void setButtons(String[] labels, int[] ids) {
        removeAllViews();
        if (labels == null || ids == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BUTTON_PADDING_DP,
                getResources().getDisplayMetrics());
        for (int i = 0; i < labels.length && i < ids.length; i++) {
            TextView button = new TextView(getContext());
            button.setId(ids[i]);
            button.setText(labels[i]);
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding / 2, padding, padding / 2);
            button.setOnClickListener(btnOnClickListener);
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
