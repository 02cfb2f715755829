package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPagerEx extends androidx.viewpager.widget.ViewPager {
    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
