/*
 * Supplies the home screen's intent, start source, handler, Activity, root view and delegate to
 * the helpers that take it.
 */
package com.tencent.reading.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;

public interface HomeHost {
    Intent getIntentData();

    boolean isStartFromIcon();

    Handler getHandler();

    Activity getContext();

    ViewGroup getRoot();

    HomeDelegate getMainDelegate();
}
