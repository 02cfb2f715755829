package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class RedEnvelopeShareView extends android.widget.FrameLayout {
    public RedEnvelopeShareView(Context context) {
        super(context);
    }

    public RedEnvelopeShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedEnvelopeShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
