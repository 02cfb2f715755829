package com.tencent.thinker.basecomponent.widget.multiple;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A page fragment that takes the activity's input events; true means the event was handled.
 */
public interface FragmentEventHandler {

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onKeyLongPress(int keyCode, KeyEvent event);

    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

    boolean onTouchEvent(MotionEvent event);

    boolean dispatchTouchEvent(MotionEvent ev);

    boolean dispatchKeyEvent(KeyEvent event);

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * True when the fragment handled the back key itself.
     */
    boolean consumeActivityBackPressed();

    /**
     * True when the fragment handles a child page's finish itself.
     */
    boolean consumeChildFinishEvent();
}
