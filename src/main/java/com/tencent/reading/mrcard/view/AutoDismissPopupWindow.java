/*
 * Closes a popup window on its own a set time after it is shown. The close is posted to a
 * main-looper handler. Showing again restarts the timer, and an early close cancels it.
 */
package com.tencent.reading.mrcard.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.reading.ui.view.BasePopupWindow;

public class AutoDismissPopupWindow extends BasePopupWindow {
    private Handler handler;
    /**
     * The isShowing check lets a timer that fires after a manual close do nothing.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (AutoDismissPopupWindow.this.isShowing()) {
                AutoDismissPopupWindow.this.dismiss();
            }
        }
    };

    public AutoDismissPopupWindow(Context context, View view) {
        super(context, view);
        this.handler = new Handler(Looper.getMainLooper());
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(true);
    }

    public void showAutoDismiss(View parent, int gravity, int x, int y, int delayDismissMSec) {
        // Removing the pending close first restarts the timer. For example, showing for 3000 ms
        // and calling again at 2000 ms with 3000 closes at 5000 ms. An already showing window is
        // not moved.
        this.handler.removeCallbacks(this.dismissRunnable);
        if (!isShowing()) {
            super.showAtLocation(parent, gravity, x, y);
        }
        this.handler.postDelayed(this.dismissRunnable, delayDismissMSec);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A manual close cancels the pending timer.
        this.handler.removeCallbacks(this.dismissRunnable);
    }
}
