/*
 * Supplies the message float's parts: a MsgView, wrap-content layout params anchored
 * bottom-centre, an enter animation loaded from resources, no exit animation, and false from
 * isPermanent. The bottom margin lives in a static field, so every instance in the process reads
 * the same value.
 */
package com.tencent.reading.guide.dialog.msg;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.tencent.reading.guide.dialog.base.BaseFloatView;
import com.tencent.reading.guide.dialog.base.FloatViewFactory;
import com.tencent.reading.guide.dialog.msg.view.MsgView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

class MsgViewFactory implements FloatViewFactory {

    // Bottom margin; falls back to the navigation bar height when zero
    private static int bottomMargin = 50;

    MsgViewFactory() {
    }

    @Override
    public BaseFloatView createView(Context context) {
        return new MsgView(context);
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(Context context) {
        // This lookup runs only while the static field is 0. Once replaced, the value is kept for
        // all later calls and instances.
        if (bottomMargin == 0) {
            bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.navigation_bar_height);
        }
        // The view sits centred above the bottom margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // bottomMargin goes through dp2px before it is assigned, so the field is handled as a dp
        // amount.
        layoutParams.bottomMargin = DisplayUtils.dp2px(bottomMargin);
        return layoutParams;
    }

    @Override
    public Animation getEnterAnimation(Context context) {
        // Each call loads a new Animation instance from the resource.
        return AnimationUtils.loadAnimation(context, R.anim.startup_view_enter);
    }

    @Override
    public Animation getExitAnimation(Context context) {
        // Returns null, so there is no exit animation to run.
        return null;
    }

    @Override
    public boolean isPermanent() {
        return false;
    }
}
