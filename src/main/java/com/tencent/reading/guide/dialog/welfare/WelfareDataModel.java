package com.tencent.reading.guide.dialog.welfare;

import com.tencent.reading.guide.dialog.base.FrequencyController;
import com.tencent.reading.guide.dialog.base.GuideStateListener;

/**
 * Frequency control and state of the welfare float: it may always be requested, since it only
 * shows when welfare data arrives; each show or hide is passed on as a state change.
 */
class WelfareDataModel implements FrequencyController, GuideStateListener {

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public void onVisibilityChanged(boolean shown) {
        WelfareHelper.notifyStateChanged();
    }
}
