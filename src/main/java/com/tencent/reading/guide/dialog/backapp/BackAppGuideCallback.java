/*
 * Lets every back-app guide pass the frequency check and ignores visibility changes, acting as
 * both controller and listener.
 */
package com.tencent.reading.guide.dialog.backapp;

import com.tencent.reading.guide.dialog.base.FrequencyController;
import com.tencent.reading.guide.dialog.base.GuideStateListener;

public class BackAppGuideCallback implements FrequencyController, GuideStateListener {

    @Override
    public void onVisibilityChanged(boolean shown) {

    }

    @Override
    public boolean canShow() {
        return true;
    }
}
