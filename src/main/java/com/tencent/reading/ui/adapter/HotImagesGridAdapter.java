package com.tencent.reading.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;

public class HotImagesGridAdapter extends android.widget.BaseAdapter {
    public HotImagesGridAdapter(Context context) {
        super(context);
    }

    public HotImagesGridAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotImagesGridAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
