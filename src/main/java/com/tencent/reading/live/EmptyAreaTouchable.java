package com.tencent.reading.live;

import android.view.MotionEvent;

/**
 * A live view that hands the touches its own content doesn't take to a listener.
 */
public interface EmptyAreaTouchable {

    interface OnEmptyAreaTouchListener {
        void onTouchEvent(MotionEvent event);
    }

    void setOnEmptyAreaTouchEvent(OnEmptyAreaTouchListener listener);
}
