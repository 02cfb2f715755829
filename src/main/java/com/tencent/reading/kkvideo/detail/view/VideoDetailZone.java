package com.tencent.reading.kkvideo.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The head of a video detail list: the room the floating video lies over. How far it has scrolled
 * away tells the page how much of the video is still seen.
 */
public class VideoDetailZone extends FrameLayout {

    public VideoDetailZone(Context context) {
        super(context);
    }

    public VideoDetailZone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
