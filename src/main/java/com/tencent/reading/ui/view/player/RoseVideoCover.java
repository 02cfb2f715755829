package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cover of a rose (live broadcast) video in the list.
 */
public class RoseVideoCover extends CoverView {

    /** Told of what happens to the broadcast: its type and a text for it. */
    public interface RoseCoverCallback {
        void onCoverEvent(int type, String text);
    }

    public RoseVideoCover(Context context) {
        super(context);
    }

    public RoseVideoCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoseVideoCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
