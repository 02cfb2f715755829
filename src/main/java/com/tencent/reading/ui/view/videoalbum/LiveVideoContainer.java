/*
 * Reuses the floating container's player, states and close button without applying an initial
 * state, so no state is current until a caller picks one. Touches the base class does not consume
 * go to an optional empty-area listener.
 */
package com.tencent.reading.ui.view.videoalbum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.reading.live.EmptyAreaTouchable;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;

public class LiveVideoContainer extends FloatVideoContainer implements EmptyAreaTouchable {
    private EmptyAreaTouchable.OnEmptyAreaTouchListener mListener;

    public LiveVideoContainer(Context context) {
        super(context);
    }

    public LiveVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike the base init, applyState is never called here, so currentState stays null and
     * refreshLayoutState returns early until a show method runs.
     */
    @Override
    protected void init(Context context) {
        initStates();

        playerView = new NewPlayerVideoView(context);
        addView(playerView, fullState.params);

        initCloseButton(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener only sees events the base left unhandled, and the returned result is not
        // changed by it.
        boolean handled = super.onTouchEvent(event);
        if (!handled && mListener != null) {
            mListener.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    public void setOnEmptyAreaTouchEvent(EmptyAreaTouchable.OnEmptyAreaTouchListener listener) {
        mListener = listener;
    }
}
