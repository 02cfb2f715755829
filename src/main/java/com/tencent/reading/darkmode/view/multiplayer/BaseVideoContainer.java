/*
 * RelativeLayout base type for the pooled video containers. VideoContainerPool calls release() on
 * each one, and this empty default leaves subclasses to stop their own playback.
 */
package com.tencent.reading.darkmode.view.multiplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BaseVideoContainer extends RelativeLayout {
    public BaseVideoContainer(Context context) {
        super(context);
    }

    public BaseVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void release(){}
}
