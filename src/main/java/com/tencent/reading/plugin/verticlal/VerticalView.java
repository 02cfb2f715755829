package com.tencent.reading.plugin.verticlal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of a vertical plugin's content inside its cell.
 */
public class VerticalView extends FrameLayout {
    public VerticalView(Context context) {
        super(context);
    }

    public VerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
