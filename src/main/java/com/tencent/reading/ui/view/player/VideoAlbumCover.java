package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;

public class VideoAlbumCover extends android.widget.FrameLayout {
    public VideoAlbumCover(Context context) {
        super(context);
    }

    public VideoAlbumCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoAlbumCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
