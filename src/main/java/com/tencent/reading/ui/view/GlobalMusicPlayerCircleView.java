package com.tencent.reading.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * The round music player button on the home page; it turns like a record while music plays.
 */
public class GlobalMusicPlayerCircleView extends android.widget.FrameLayout {
    private static final long TURN_DURATION = 6000;

    private ObjectAnimator rotation;

    public GlobalMusicPlayerCircleView(Context context) {
        super(context);
    }

    public GlobalMusicPlayerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalMusicPlayerCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts turning; a call while it turns already does nothing. */
    public void startAnimation() {
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotation.setDuration(TURN_DURATION);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
        }
        if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotation != null) {
            rotation.cancel();
        }
    }
}
