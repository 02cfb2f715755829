package com.tencent.reading.rapidview.view.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

import rx.functions.Action0;

/**
 * A button that counts down whole seconds and shows the seconds left through its template
 * (a String.format pattern such as "%ds"). At zero it runs its action once. Pausing keeps the
 * seconds left; resuming goes on from them.
 */
public class CountDownButton extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String template;
    private int seconds = 0;
    private int remaining = 0;
    private boolean running = false;
    private boolean finished = false;
    private Action0 countDownAction;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remaining--;
            showRemaining();
            if (remaining <= 0) {
                running = false;
                finished = true;
                if (countDownAction != null) {
                    countDownAction.call();
                }
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setCountDownAction(Action0 action) {
        this.countDownAction = action;
    }

    /** Starts again from the full number of seconds. */
    public void start() {
        handler.removeCallbacks(tick);
        remaining = seconds;
        finished = false;
        showRemaining();
        if (remaining <= 0) {
            running = false;
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (running || finished || remaining <= 0) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000);
    }

    private void showRemaining() {
        int value = Math.max(remaining, 0);
        if (TextUtils.isEmpty(template)) {
            setText(String.valueOf(value));
        } else {
            setText(String.format(Locale.CHINA, template, value));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }
}
