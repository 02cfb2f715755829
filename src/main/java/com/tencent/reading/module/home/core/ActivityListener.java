package com.tencent.reading.module.home.core;

import android.content.Intent;

/**
 * Lets a sub page of the home screen reach the host activity: start an activity for a result, or
 * ask to leave the main screen.
 */
public interface ActivityListener {

    void onSubPageStartActivityForResult(Intent intent, int requestCode);

    /**
     * A back press asks to leave the main screen. showTips shows the "press again to exit" tip;
     * allowDoubleClick lets the press count toward a two-press exit.
     */
    void onMainExit(boolean showTips, boolean allowDoubleClick);
}
