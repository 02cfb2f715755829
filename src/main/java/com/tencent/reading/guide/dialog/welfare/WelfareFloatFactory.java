/*
 * Supplies GuideDialogManager with the welfare float's parts: a WelfareView, wrap-content layout
 * params anchored bottom-centre, the same enter-animation resource the message float uses, no exit
 * animation, and false from isPermanent. Unlike MsgViewFactory, the bottom margin is a fixed
 * constant with no navigation-bar fallback.
 */
package com.tencent.reading.guide.dialog.welfare;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.tencent.reading.guide.dialog.base.BaseFloatView;
import com.tencent.reading.guide.dialog.base.FloatViewFactory;
import com.tencent.reading.guide.dialog.welfare.view.WelfareView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class WelfareFloatFactory implements FloatViewFactory {
    @Override
    public BaseFloatView createView(Context context) {
        return new WelfareView(context);
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(Context context) {
        // Wrap-content view centred at the bottom with a fixed 54dp bottom margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = DisplayUtils.dp2px(54);
        return layoutParams;
    }

    @Override
    public Animation getEnterAnimation(Context context) {
        // Each call loads a fresh Animation from resources.
        return AnimationUtils.loadAnimation(context, R.anim.startup_view_enter);
    }

    @Override
    public Animation getExitAnimation(Context context) {
        // Returns null, so no exit animation is provided.
        return null;
    }

    @Override
    public boolean isPermanent() {
        return false;
    }
}
