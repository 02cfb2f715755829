package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentListView extends android.widget.ListView {
    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
