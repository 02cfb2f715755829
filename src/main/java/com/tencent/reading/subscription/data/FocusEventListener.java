/*
 * Callback interface whose single method receives a FocusBusEvent.
 */
package com.tencent.reading.subscription.data;

public interface FocusEventListener {
    void onFocusEvent(FocusBusEvent focusBusEvent);
}
