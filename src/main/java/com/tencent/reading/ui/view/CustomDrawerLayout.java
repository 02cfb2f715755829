package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomDrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {
    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
