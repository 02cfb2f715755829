package com.tencent.thinker.basecomponent.widget.multiple;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Hands an activity's input events to its top page fragment, when that one takes events.
 */
class MultipleEventDispatcher {

    private static FragmentEventHandler getHandler(FragmentActivity activity) {
        Fragment fragment = FragmentHelper.getActivityTopFragment(activity);
        return fragment instanceof FragmentEventHandler ? (FragmentEventHandler) fragment : null;
    }

    /**
     * @param type 0 dispatchTouchEvent, 1 onTouchEvent
     */
    static boolean dispatchMotionEvent(FragmentActivity activity, MotionEvent event, int type) {
        FragmentEventHandler handler = getHandler(activity);
        if (handler == null) {
            return false;
        }
        return type == 0 ? handler.dispatchTouchEvent(event) : handler.onTouchEvent(event);
    }

    static boolean dispatchKeyEvent(FragmentActivity activity, KeyEvent event) {
        FragmentEventHandler handler = getHandler(activity);
        return handler != null && handler.dispatchKeyEvent(event);
    }

    /**
     * @param action 0 key down, 1 key up, 2 long press, 3 multiple
     */
    static boolean dispatchKeyAction(FragmentActivity activity, int keyCode, int repeatCount, KeyEvent event, int action) {
        FragmentEventHandler handler = getHandler(activity);
        if (handler == null) {
            return false;
        }
        switch (action) {
            case 0:
                return handler.onKeyDown(keyCode, event);
            case 1:
                return handler.onKeyUp(keyCode, event);
            case 2:
                return handler.onKeyLongPress(keyCode, event);
            case 3:
                return handler.onKeyMultiple(keyCode, repeatCount, event);
            default:
                return false;
        }
    }

    static void dispatchWindowFocusChanged(FragmentActivity activity, boolean hasFocus) {
        FragmentEventHandler handler = getHandler(activity);
        if (handler != null) {
            handler.onWindowFocusChanged(hasFocus);
        }
    }

    static boolean dispatchBackPressed(FragmentActivity activity) {
        FragmentEventHandler handler = getHandler(activity);
        return handler != null && handler.consumeActivityBackPressed();
    }
}
