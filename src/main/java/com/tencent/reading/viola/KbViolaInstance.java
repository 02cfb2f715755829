/*
 * Extends the Viola SDK instance so that each ViolaCallbackInterface call is forwarded to an
 * implementation supplied later through setViolaCallbackImpl. While none is set, every forwarding
 * method does nothing, and isForbidGestureQuit returns false. destroy clears the implementation
 * after the base teardown, so any call made after that is also a no-op.
 */
package com.tencent.reading.viola;

import android.app.Application;
import android.view.View;

import com.tencent.viola.core.ViolaInstance;

import java.lang.ref.WeakReference;

public class KbViolaInstance extends ViolaInstance implements ViolaCallbackInterface {
    private ViolaCallbackInterface mCallbackImpl;

    /**
     * All arguments go unchanged to ViolaInstance; this subclass adds no construction state, and
     * the callback implementation starts as null.
     */
    public KbViolaInstance(Application application, WeakReference contextReference, WeakReference listenerReference, Object data, long startTime, String pageName) {
        super(application, contextReference, listenerReference, data, startTime, pageName);
    }

    public void setViolaCallbackImpl(ViolaCallbackInterface violaCallbackInterface) {
        this.mCallbackImpl = violaCallbackInterface;
    }

    @Override
    public void popBack() {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if destroy clears the field in between.
        ViolaCallbackInterface violaCallbackInterface = this.mCallbackImpl;
        if (violaCallbackInterface != null) {
            violaCallbackInterface.popBack();
        }
    }

    @Override
    public boolean isForbidGestureQuit() {
        ViolaCallbackInterface violaCallbackInterface = this.mCallbackImpl;
        return violaCallbackInterface != null && violaCallbackInterface.isForbidGestureQuit();
    }

    @Override
    public void setForbidGestureQuit(boolean forbid) {
        ViolaCallbackInterface violaCallbackInterface = this.mCallbackImpl;
        if (violaCallbackInterface != null) {
            violaCallbackInterface.setForbidGestureQuit(forbid);
        }
    }

    @Override
    public void setTitle(String title) {
        ViolaCallbackInterface violaCallbackInterface = this.mCallbackImpl;
        if (violaCallbackInterface != null) {
            violaCallbackInterface.setTitle(title);
        }
    }

    @Override
    public void showNavBtn(boolean showLeft, boolean showRight, View.OnClickListener onClickListener) {
        ViolaCallbackInterface violaCallbackInterface = this.mCallbackImpl;
        if (violaCallbackInterface != null) {
            violaCallbackInterface.showNavBtn(showLeft, showRight, onClickListener);
        }
    }

    @Override
    public void sendNewsReadBroadCast() {
        ViolaCallbackInterface violaCallbackInterface = this.mCallbackImpl;
        if (violaCallbackInterface != null) {
            violaCallbackInterface.sendNewsReadBroadCast();
        }
    }

    @Override
    public synchronized void destroy() {
        // The clear comes after the base teardown, so callbacks made during super.destroy still
        // reach the implementation.
        super.destroy();
        this.mCallbackImpl = null;
    }
}
