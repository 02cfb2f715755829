package com.tencent.reading.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;

public class HotImagesListAdapter extends android.widget.BaseAdapter {
    public HotImagesListAdapter(Context context) {
        super(context);
    }

    public HotImagesListAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotImagesListAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
