package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentItemView extends android.widget.FrameLayout {
    public CommentItemView(Context context) {
        super(context);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
