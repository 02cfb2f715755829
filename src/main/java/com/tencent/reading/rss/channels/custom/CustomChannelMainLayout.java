package com.tencent.reading.rss.channels.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.reading.ui.DispatchDrawListener;

/**
 * Root of the channel edit page. It tells its listener once, after its children are drawn the
 * first time, so the page can set up the parts that need measured views.
 */
public class CustomChannelMainLayout extends FrameLayout {

    private DispatchDrawListener dispatchDrawListener;

    public CustomChannelMainLayout(Context context) {
        super(context);
    }

    public CustomChannelMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomChannelMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDispatchDrawListener(DispatchDrawListener listener) {
        this.dispatchDrawListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The listener is dropped before it is called, so it runs only for the first draw.
        DispatchDrawListener listener = this.dispatchDrawListener;
        if (listener != null) {
            this.dispatchDrawListener = null;
            listener.onDispatchDraw();
        }
    }
}
