package com.tencent.reading.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;

public class CommentListAdapter extends android.widget.BaseAdapter {
    public CommentListAdapter(Context context) {
        super(context);
    }

    public CommentListAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
