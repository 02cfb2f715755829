package com.tencent.reading.kkvideo.videotab.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The row of recommended videos under a video card; a row the list hands back is reused as it is.
 */
public class VideoRecommendLayout extends FrameLayout {

    public VideoRecommendLayout(Context context) {
        super(context);
    }

    public VideoRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
