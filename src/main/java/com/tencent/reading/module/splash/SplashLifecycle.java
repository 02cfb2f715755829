package com.tencent.reading.module.splash;

import android.view.View;

/**
 * A splash shown over the home screen: its view, told when the host resumes and pauses, and
 * asked to hide.
 */
public interface SplashLifecycle {

    View getView();

    void onResume();

    void onPause();

    void hideAnimated(boolean animate);
}
