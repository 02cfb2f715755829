package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a PopupActionBar at a touch point: centred above it, or below it when there is no room
 * above, and kept on the screen.
 */
public class ActionBarPopupWindow extends android.widget.PopupWindow {

    private static final int BACKGROUND_COLOR = 0xE6222222;

    public ActionBarPopupWindow(Context context, View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView.setBackgroundColor(BACKGROUND_COLOR);
        setOutsideTouchable(true);
    }

    /** rawX and rawY are screen coordinates of the touch. */
    public void showAt(ViewGroup parent, PopupActionBar actionBar, float rawX, float rawY) {
        int screenWidth = parent.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = parent.getResources().getDisplayMetrics().heightPixels;
        actionBar.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int width = actionBar.getMeasuredWidth();
        int height = actionBar.getMeasuredHeight();
        int x = Math.round(rawX - width / 2f);
        x = Math.max(0, Math.min(x, screenWidth - width));
        int y = Math.round(rawY) - height;
        if (y < 0) {
            y = Math.round(rawY);
        }
        y = Math.max(0, Math.min(y, screenHeight - height));
        if (isShowing()) {
            update(x, y, -1, -1);
        } else {
            showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        }
    }
}
