package com.tencent.reading.dynamicload.exportView.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.reading.dynamicload.exportView.ptr.interfaces.DLOnGifFinishListener;

/**
 * Frame animation shown by the header instead of the radar when the operator supplies one
 * ("state 1" in {@link DLPullHeadView}). The loop drawable plays while refreshing; the optional
 * "after" drawables (one for the success state, one default) play once before the header
 * collapses.
 */
public class DLPullRefreshGifView extends ImageView {
    private Drawable defaultDrawable;
    private AnimationDrawable loopDrawable;
    private AnimationDrawable afterDrawable;
    private AnimationDrawable afterDefaultDrawable;

    public DLPullRefreshGifView(Context context) {
        super(context);
    }

    public DLPullRefreshGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(Drawable defaultDrawable, AnimationDrawable loop,
                             AnimationDrawable after, AnimationDrawable afterDefault) {
        this.defaultDrawable = defaultDrawable;
        this.loopDrawable = loop;
        this.afterDrawable = after;
        this.afterDefaultDrawable = afterDefault;
        setDefault();
    }

    public boolean hasAfterGif(boolean gifState) {
        return (gifState ? afterDrawable : afterDefaultDrawable) != null;
    }

    /** Shows the still first frame. */
    public void setDefault() {
        stopAll();
        setImageDrawable(defaultDrawable);
    }

    public void onStartGif() {
        stopAll();
        if (loopDrawable != null) {
            setImageDrawable(loopDrawable);
            loopDrawable.setOneShot(false);
            loopDrawable.start();
        }
    }

    public void onStopGif() {
        stopAll();
    }

    /**
     * Plays the closing animation once, then tells the listener. Without one the listener is told
     * at once.
     */
    public void playAfterGif(boolean gifState, final DLOnGifFinishListener listener) {
        stopAll();
        AnimationDrawable after = gifState ? afterDrawable : afterDefaultDrawable;
        if (after == null) {
            if (listener != null) {
                listener.onReset();
            }
            return;
        }
        setImageDrawable(after);
        after.setOneShot(true);
        after.start();
        long total = 0;
        for (int i = 0; i < after.getNumberOfFrames(); i++) {
            total += after.getDuration(i);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReset();
                }
            }
        }, total);
    }

    /** The frames carry their own colours; nothing to switch. */
    public void applyTheme() {
    }

    private void stopAll() {
        if (loopDrawable != null) loopDrawable.stop();
        if (afterDrawable != null) afterDrawable.stop();
        if (afterDefaultDrawable != null) afterDefaultDrawable.stop();
    }
}
