package com.tencent.reading.ui.view.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.tencent.readingplus.R;

/**
 * A button that counts down after a tap (e.g. "resend in 59s") and is disabled meanwhile. When the
 * count ends it shows the after-text and tells its finish listener.
 */
public class TimeButton extends Button {

    public interface TimeButtonFinishListener {
        void onFinish();
    }

    private CountDownTimer timer;
    private boolean counting;
    private String textAfter;
    private TimeButtonFinishListener finishListener;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmButtonTextAfter(String textAfter) {
        this.textAfter = textAfter;
    }

    public void setTimeButtonFinishListener(TimeButtonFinishListener listener) {
        this.finishListener = listener;
    }

    public boolean isCounting() {
        return counting;
    }

    public void startCountdown(int seconds) {
        reset();
        counting = true;
        setEnabled(false);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getResources().getString(R.string.time_button_counting, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                counting = false;
                setEnabled(true);
                if (textAfter != null) {
                    setText(textAfter);
                }
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }.start();
    }

    /** Stops a countdown without telling the finish listener. */
    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        counting = false;
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }
}
