/*
 * Relays this LinearLayout's window attach and detach, temporary detach and visibility callbacks
 * to every listener added through setHotSpotListener. Each override calls super before the
 * listeners, so listeners see the view after the framework has handled the event. The listeners
 * live in a CopyOnWriteArrayList, whose iteration uses a snapshot. Registering during a dispatch
 * therefore neither throws nor joins the current round.
 */
package com.tencent.reading.hotspot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleLinearLayout extends LinearLayout implements HotSpotAware {
    protected CopyOnWriteArrayList<HotSpotViewListener> listeners = new CopyOnWriteArrayList<>();

    public LifecycleLinearLayout(Context context) {
        super(context);
    }

    public LifecycleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifecycleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        for (HotSpotViewListener listener : listeners) {
            listener.onStartTemporaryDetach();
        }

    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        for (HotSpotViewListener listener : listeners) {
            listener.onFinishTemporaryDetach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (HotSpotViewListener listener : listeners) {
            listener.onDetachedFromWindow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (HotSpotViewListener listener : listeners) {
            listener.onAttachedToWindow();
        }
    }

    /**
     * Fires when the window holding this view changes visibility, which is separate from the
     * view's own visibility reported through onVisibilityChanged.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        for (HotSpotViewListener listener : listeners) {
            listener.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        for (HotSpotViewListener listener : listeners) {
            listener.onVisibilityChanged(changedView, visibility);
        }
    }

    /**
     * Null listeners are skipped. addIfAbsent compares with equals, so registering the same
     * listener again does nothing.
     */
    @Override
    public void setHotSpotListener(HotSpotViewListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }
}
