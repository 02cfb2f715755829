package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPagerEx2 extends androidx.viewpager.widget.ViewPager {
    public ViewPagerEx2(Context context) {
        super(context);
    }

    public ViewPagerEx2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerEx2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
