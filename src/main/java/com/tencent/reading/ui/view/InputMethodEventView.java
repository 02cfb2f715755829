package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of a page that tells when the soft keyboard shows or hides: the visible part of the
 * window shrinks by the keyboard's height.
 */
public class InputMethodEventView extends FrameLayout {
    /** The smallest height change taken for a keyboard, not a bar. */
    private static final int MIN_KEYBOARD_DP = 100;

    public interface InputMethodChangeListener {
        default void onChanged() {
        }

        default void onKeyboardShow(int keyboardHeight) {
        }

        default void onKeyboardHide() {
        }
    }

    private InputMethodChangeListener listener;
    private boolean keyboardShown;
    private final Rect visible = new Rect();

    public InputMethodEventView(Context context) {
        super(context);
    }

    public InputMethodEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInputMethodChangeListener(InputMethodChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null) {
            return;
        }
        getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = getRootView().getHeight() - visible.bottom;
        boolean shown = keyboardHeight > MIN_KEYBOARD_DP * getResources().getDisplayMetrics().density;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            listener.onChanged();
            if (shown) {
                listener.onKeyboardShow(keyboardHeight);
            } else {
                listener.onKeyboardHide();
            }
        }
    }
}
