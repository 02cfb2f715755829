package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentContentView extends android.widget.FrameLayout {
    public CommentContentView(Context context) {
        super(context);
    }

    public CommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
