package com.tencent.reading.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;

public class ViewListPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public ViewListPagerAdapter(Context context) {
        super(context);
    }

    public ViewListPagerAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewListPagerAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
