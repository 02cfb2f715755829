package com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;
import java.util.Random;

/**
 * Rolls random amounts upwards through the view, one step every duration + interval ms, until
 * start's roll time is over; then the callback sets the real text.
 */
public class VerticalRollTextView extends TextView {

    public interface RollCallback {
        void onRoll();
    }

    private final Random random = new Random();
    private int duration;
    private int interval;
    private RollCallback callback;
    private long rollEndTime;

    private final Runnable rollStep = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() >= rollEndTime) {
                setTranslationY(0);
                if (callback != null) {
                    callback.onRoll();
                }
                return;
            }
            setText(String.format(Locale.getDefault(), "%.1f", random.nextInt(1000) / 10f));
            // Each step enters from below and slides into place within duration ms.
            setTranslationY(getHeight());
            animate().translationY(0).setDuration(duration).start();
            postDelayed(this, duration + interval);
        }
    };

    public VerticalRollTextView(Context context) {
        super(context);
    }

    public VerticalRollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalRollTextView setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public VerticalRollTextView setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public VerticalRollTextView setRollTextColor(int color) {
        setTextColor(color);
        return this;
    }

    /**
     * @param size text size in sp
     */
    public VerticalRollTextView setRollTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public VerticalRollTextView setCallback(RollCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * @param rollTime how long the amounts roll, in ms
     */
    public void start(long rollTime) {
        removeCallbacks(rollStep);
        rollEndTime = System.currentTimeMillis() + rollTime;
        post(rollStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rollStep);
        animate().cancel();
        super.onDetachedFromWindow();
    }
}
