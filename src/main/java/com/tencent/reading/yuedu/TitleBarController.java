/*
 * Interface for setting the title bar background with alpha and for the gesture-quit flag.
 */
package com.tencent.reading.yuedu;

public interface TitleBarController {
    boolean getGestureQuit();

    void changeTitleBg(int bg, int alpha);

    void setGestureQuit(boolean gestureQuit);
}
