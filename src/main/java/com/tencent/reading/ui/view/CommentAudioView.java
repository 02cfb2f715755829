package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentAudioView extends android.widget.FrameLayout {
    public CommentAudioView(Context context) {
        super(context);
    }

    public CommentAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
