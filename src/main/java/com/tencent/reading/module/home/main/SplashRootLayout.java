/*
 * A frame layout that tells a listener when it draws, keeping the first draw apart from all later
 * ones. It also stops configuration-change exceptions thrown while dispatching to its children
 * from leaving the layout.
 */
package com.tencent.reading.module.home.main;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.reading.darkmode.config.ImmerseUtil;
import com.tencent.reading.ui.DispatchDrawListener;

public class SplashRootLayout extends FrameLayout {

    private boolean firstDraw = true;
    private DispatchDrawListener dispatchDrawListener;

    public SplashRootLayout(Context context) {
        super(context);
    }

    public SplashRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDispatchDrawListener(DispatchDrawListener listener) {
        this.dispatchDrawListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Listener calls come after the children have been drawn.
        super.dispatchDraw(canvas);
        if (this.firstDraw) {
            // The flag clears even when there is no listener, so a listener set after the first
            // draw only ever receives onDispatchDraw.
            this.firstDraw = false;
            if (this.dispatchDrawListener != null) {
                this.dispatchDrawListener.onFirstDraw();
            }
        } else if (this.dispatchDrawListener != null) {
            this.dispatchDrawListener.onDispatchDraw();
        }
    }

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        try {
            super.dispatchConfigurationChanged(newConfig);
        } catch (Exception e) {
            ImmerseUtil.reportConfigException(getContext(), "splashrootlayout");
        }
    }

}
