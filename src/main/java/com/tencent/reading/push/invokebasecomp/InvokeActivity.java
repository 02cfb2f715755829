/*
 * Runs as an invisible activity. When the push bridge is ready, it shrinks its window to zero size
 * and makes it untouchable, reports where the launch came from through LaunchTracker, finishes at
 * once without a transition, and then passes the intent to ActiveUtil. When the bridge is not
 * ready, it finishes immediately and turns the push switch off. Any touch that still reaches it
 * before teardown finishes it and logs through AssistLogger. Subclasses can override getLaunchFrom
 * to change the default source that is reported when the intent names none.
 */
package com.tencent.reading.push.invokebasecomp;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.reading.push.active.ActiveUtil;
import com.tencent.reading.push.assist.core.AssistLogger;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.util.PushSwitchHelper;

/**
 * <p>打开App </p>
 */
public class InvokeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must still run on this early path, because an activity that skips it is
        // rejected by the framework with an exception.
        if (!PushBridge.isBridgeReady()) {
            // 桥接未就绪，直接结束
            super.onCreate(savedInstanceState);
            finish();
            PushSwitchHelper.disable();
            return;
        }
        super.onCreate(savedInstanceState);
        // 非Android 8.0系统，打开Activity时指定竖屏
        if ((Build.VERSION_CODES.O != Build.VERSION.SDK_INT)) {
            this.setRequestedOrientation(
                    android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The window is hidden before finish is requested, so nothing shows on screen during the
        // short life of the activity.
        hideWindow(getWindow());
        launchAndFinish();
        // Runs after finish has been requested. finish only schedules teardown, so getIntent and
        // this context are still usable here.
        ActiveUtil.INSTANCE.handleActive(getIntent(),this);
    }

    /**
     * <p>修改窗体尺寸，隐藏Activity窗口</p>
     */
    public void hideWindow(Window window) {
        if (null == window) {
            return;
        }
        try {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // A zero width and height plus NOT_TOUCHABLE let touches pass to the windows behind
            // instead of stopping at this one.
            attributes.width = 0;
            attributes.height = 0;
            window.setAttributes(attributes);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Throwable throwable) {
            // ignore
        }
    }

    /**
     *  <p>启动App</p>
     */
    @SuppressWarnings("deprecation")
    private void launchAndFinish() {
        try {
            // The transition is overridden both before and after finish, so neither the opening
            // nor the closing animation plays.
            overridePendingTransition(0, 0);
            LaunchTracker.reportLaunch(this.getClass().getCanonicalName(),
                    getLaunchFrom(), getIntent());
            finish();
            overridePendingTransition(0, 0);
        } catch (Throwable throwable) {
            // ignore
        }
    }

    private void finishOnTouch() {
        if (!this.isFinishing()) {
            this.finish();
        }
        // Both touch callbacks call this, so a single event can log twice even after finish was
        // already requested.
        AssistLogger.log("" + this.getClass().getCanonicalName(), "1.0");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        finishOnTouch();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finishOnTouch();
        return super.onTouchEvent(event);
    }

    /**
     * The default source is the runtime class's canonical name, so a subclass reports its own name
     * unless it overrides this method.
     */
    protected String getLaunchFrom() {
        return this.getClass().getCanonicalName();
    }
}
