package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;

public class NewPlayerVideoView extends android.widget.FrameLayout {
    public NewPlayerVideoView(Context context) {
        super(context);
    }

    public NewPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewPlayerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
