/*
 * Rebroadcasts this ConstraintLayout's attach, detach, temporary-detach and visibility callbacks
 * to the listeners registered through setHotSpotListener. Each override first runs the framework
 * behavior via super, then calls every listener in registration order with the same arguments. The
 * list is a CopyOnWriteArrayList, so each dispatch loops over a snapshot. A listener added during
 * a callback is not called until the next event, and the loop doesn't throw.
 */
package com.tencent.reading.hotspot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleConstraintLayout extends ConstraintLayout implements HotSpotAware {

    protected CopyOnWriteArrayList<HotSpotViewListener> listeners = new CopyOnWriteArrayList<>();

    public LifecycleConstraintLayout(Context context) {
        super(context);
    }

    public LifecycleConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifecycleConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        for (HotSpotViewListener listener : listeners) {
            listener.onWindowVisibilityChanged(visibility);
        }
    }

    /**
     * The framework calls this when this view or any of its ancestors changes visibility;
     * changedView tells listeners which one changed.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        for (HotSpotViewListener listener : listeners) {
            listener.onVisibilityChanged(changedView, visibility);
        }
    }

    /**
     * Null is ignored, and addIfAbsent keeps the same listener from being registered twice, so it
     * never receives one event twice.
     */
    @Override
    public void setHotSpotListener(HotSpotViewListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }
}
