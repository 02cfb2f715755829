/*
 * Declares host-side requests a page can make: going back, a gesture-quit flag, a title,
 * navigation buttons and a read broadcast.
 */
package com.tencent.reading.viola;

import android.view.View;

public interface ViolaCallbackInterface {
    boolean isForbidGestureQuit();

    void popBack();

    void sendNewsReadBroadCast();

    void setForbidGestureQuit(boolean forbid);

    void setTitle(String title);

    void showNavBtn(boolean showLeft, boolean showRight, View.OnClickListener onClickListener);
}
