package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentContent extends android.widget.FrameLayout {
    public CommentContent(Context context) {
        super(context);
    }

    public CommentContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
