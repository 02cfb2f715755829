package com.tencent.reading.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;

public class VoteGridAdapter extends android.widget.BaseAdapter {
    public VoteGridAdapter(Context context) {
        super(context);
    }

    public VoteGridAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoteGridAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
