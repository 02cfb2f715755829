/*
 * FrameLayout that turns touches into tap callbacks and reports orientation changes. In portrait,
 * touches that reach it feed a GestureDetector whose TapGestureListener forwards confirmed single
 * taps and double taps to the WrapLayoutCallBack; in landscape, FrameLayout handles them. Each
 * configuration change passes an int orientation code to the same callback, which may be absent
 * and is null-checked at every call.
 */
package com.tencent.reading.video.immersive.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ImmersiveItemWrapLayout extends FrameLayout {

    /**
     * 回调事件
     */
    public interface WrapLayoutCallBack {
        void onOrientationChanged(int oldScreenOrientation);

        void onDoubleTapManually(MotionEvent e);

        void onSingleTapConfirmedManually(MotionEvent e);
    }

    private GestureDetector gestureDetector;
    private WrapLayoutCallBack wrapCallBack;

    public ImmersiveItemWrapLayout(Context context) {
        this(context, null);
    }

    public ImmersiveItemWrapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveItemWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    /**
     * 设置手势监听器
     */
    public void initGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new TapGestureListener());
        }
    }

    /**
     * 设置一些大部分的回调
     */
    public void setWrapLayoutCallBack(WrapLayoutCallBack callBack) {
        this.wrapCallBack = callBack;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 竖屏为0，横屏为1，其他为-1
        int oldScreenOrientation = -1;

        // The code is read from newConfig, so it describes the orientation after the change:
        // turning the device to landscape sends 1.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            oldScreenOrientation = 0;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            oldScreenOrientation = 1;
        }

        if (wrapCallBack != null) {
            wrapCallBack.onOrientationChanged(oldScreenOrientation);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true in portrait claims the whole gesture, so later events such as ACTION_UP
        // keep arriving here and the detector sees complete taps; FrameLayout's own click handling
        // is bypassed.
        if (isPortrait()) {
            gestureDetector.onTouchEvent(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 是否是竖屏
     */
    public boolean isPortrait() {
        // Any exception while reading the resources counts as not portrait, which sends touches
        // down the landscape path.
        try {
            Configuration mConfiguration = getResources().getConfiguration();
            int orientation = mConfiguration.orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 双击、单击 处理
     */
    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (wrapCallBack != null) {
                wrapCallBack.onDoubleTapManually(e);
            }
            return true;
        }

        /**
         * GestureDetector fires this only after the double-tap timeout passes with no second tap,
         * so a double tap never also produces a single-tap callback.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (wrapCallBack != null) {
                wrapCallBack.onSingleTapConfirmedManually(e);
            }
            return true;
        }
    }
}
