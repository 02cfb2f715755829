package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mobile-data tips over a video of an ordinary list cell.
 */
public class VideoNormalNetWorkTipsView extends VideoNetWorkTipsView {
    public VideoNormalNetWorkTipsView(Context context) {
        super(context);
    }

    public VideoNormalNetWorkTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoNormalNetWorkTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
