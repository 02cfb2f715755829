package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentTitleBarUnderline extends android.widget.FrameLayout {
    public CommentTitleBarUnderline(Context context) {
        super(context);
    }

    public CommentTitleBarUnderline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTitleBarUnderline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
