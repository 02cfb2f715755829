/*
 * Shows the back-app guide on an activity or fragment when the configured float type is positive.
 * A fresh manager per call suffices because guide state lives in the lifecycle fragment. One
 * callback object serves as both frequency controller and state listener, and the welfare type is
 * passed as the data source.
 */
package com.tencent.reading.guide.dialog.backapp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.guide.dialog.GuideDialogManager;
import com.tencent.reading.guide.dialog.welfare.model.WelfareType;
import com.tencent.reading.utils.AppBackUtils;

public class BackAppGuideLauncher {
    public static void show(FragmentActivity activity, WelfareType type) {
        int backAppType = AppBackUtils.getFloatType();
        if (backAppType <= 0) {
            return;
        }
        GuideDialogManager dialogManager = new GuideDialogManager();
        BackAppGuideCallback callback = new BackAppGuideCallback();
        BackAppFloatFactory factory = new BackAppFloatFactory(backAppType);
        dialogManager.show(activity, factory, callback, callback, type);
    }

    public static void show(Fragment fragment, WelfareType type) {
        int backAppType = AppBackUtils.getFloatType();
        if (backAppType <= 0) {
            return;
        }
        GuideDialogManager dialogManager = new GuideDialogManager();
        BackAppGuideCallback callback = new BackAppGuideCallback();
        BackAppFloatFactory factory = new BackAppFloatFactory(backAppType);
        dialogManager.show(fragment, factory, callback, callback, type);
    }
}
