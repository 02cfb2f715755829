/*
 * Turns off the red-dot hint for follow actions by storing a false flag through SharedPrefsHelper.
 */
package com.tencent.reading.subscription;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;

/**
 * 用于定义关注动作是否小红点提示
 */

public class SubscriptionTipManager {

    private static final SubscriptionTipManager INSTANCE = new SubscriptionTipManager();

    public static SubscriptionTipManager getInstance() {
        return INSTANCE;
    }

    private SubscriptionTipManager() {
    }

    public void disableRedDot(){
        SharedPrefsHelper.setRedDotEnabled(false);

    }
}
