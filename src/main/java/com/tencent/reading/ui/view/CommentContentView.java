package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.utils.DisplayUtils;

public class CommentContentView extends android.widget.FrameLayout {

    /** Extra space between lines of comment text, in px. */
    public static final int LINE_SPACING = DisplayUtils.dip2px(4);
    public static final int lineSpacing = LINE_SPACING;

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
