package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class MessageCommentContent extends android.widget.FrameLayout {
    public MessageCommentContent(Context context) {
        super(context);
    }

    public MessageCommentContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageCommentContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
