package com.tencent.reading.subscription.data;

/**
 * Callback receiving FocusChangeEvent instances.
 */
public interface FocusChangeListener {
    void onFocusChange(FocusChangeEvent focusChangeEvent);
}
