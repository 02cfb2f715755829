/*
 * Small-video bottom control bar that reuses the normal bottom bar and adds behaviour for
 * controller mode 2. setControllerMode lets the parent apply the mode first, then swaps the
 * fullscreen icon and refreshes the definition label. toggleControllerMode flips between modes 0
 * and 2 through the controller presenter and reports the switch. The definition-text override
 * keeps that label visible while in mode 2.
 */
package com.tencent.reading.video.controllerview.smallvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalBottomBar;

/**
 * 小视频控制栏-底栏
 */
public class SmallBottomBar extends NormalBottomBar {

    public SmallBottomBar(Context context) {
        super(context);
    }

    public SmallBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean setControllerMode(int mode) {
        // The parent runs first so the icon and definition changes below override whatever it set
        // for this mode; its return value is passed through unchanged.
        boolean result = super.setControllerMode(mode);
        switch (mode) {
            case 2:
                // Both icon states get the same code, so the icon looks the same whichever toggle
                // state it is in while in mode 2.
                fullscreenIcon.setIconCode(zoomOffIconCode, zoomOffIconCode);
                if (getPlayerPresenter() != null) {
                    updateCurrentDefinition(getPlayerPresenter().getVideoManager());
                }
                break;
        }
        return result;
    }

    @Override
    protected void toggleControllerMode() {
        if (getControllerPresenter() != null && getControllerPresenter().getModeSwitchable() != null) {
            // Only state 2 maps to 0; every other state, including 0, maps to 2.
            int targetMode = state == 2 ? 0 : 2;
            getControllerPresenter().getModeSwitchable().onSetControllerMode(targetMode);
            // The report is sent only when the switch was requested; the action code is "2" for a
            // switch to mode 0 and "1" for a switch to mode 2, so from state 2 the target is 0 and
            // "2" is sent.
            ElementAreaReport.create()
                    .setArea("list_article")
                    .setAction(BossCommonParams.createRecorder(targetMode == 0 ? "2" : "1"))
                    .setElement(ElementInfoBuilder.buildElementInfo(videoData != null ? videoData.item : null))
                    .send();
        }
    }

    @Override
    protected void updateDefinitionTextVisibility(boolean visibility, boolean isAnimate) {
        super.updateDefinitionTextVisibility(visibility, isAnimate);
        // Mode 2 forces the label visible after the parent decides, but only for a true request; a
        // false request is left as the parent handled it.
        if (visibility && state == 2) {
            definitionTextView.setVisibility(View.VISIBLE);
        }
    }
}
