/*
 * Shows a popup under a tab anchor that displays an image from a URL, plays a grow-then-rise
 * animation, and dismisses itself. show builds or reuses the animation, then schedules a pulse of
 * the anchor at 760 ms and dismissal at 840 ms on the UI thread. It then loads the image, places
 * the popup and starts the animation on the image view. The popup size is fixed at construction
 * from dimension resources.
 */
package com.tencent.reading.subscription.tip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.readingplus.R;

public class TabNewContentTip extends PopupWindow {
    private Animation animation;
    private final Context context;
    private final View contentView;
    /**
     * Padding-bottom dimension minus ds20, added to the width to give the popup height. Example:
     * width 100 px, padding 30 and ds20 of 20 give a 100 by 110 popup.
     */
    private final int extraHeight;
    private final AsyncImageBroderView imageView;
    private boolean isLeftAnimation;

    public TabNewContentTip(Context context) {
        this.context = context;
        // With a null parent, the layout params declared on the root in XML are not applied; size
        // comes from setWidth and setHeight below.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.view_tab_new_content_tip, null);
        this.imageView = (AsyncImageBroderView) this.contentView.findViewById(R.id.tip_img_view);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.tab_anim_tip_view_width);
        this.extraHeight = context.getResources().getDimensionPixelSize(R.dimen.tab_anim_tip_view_padding_bottom) - context.getResources().getDimensionPixelSize(R.dimen.ds20);
        setContentView(this.contentView);
        setWidth(dimensionPixelSize);
        setHeight(dimensionPixelSize + this.extraHeight);
    }

    private void pulseView(View view) {
        // Only a visible anchor is pulsed; a null or hidden view gets no
        // animation.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Scales 1.0 to 1.2 about the view's centre (type 1 is relative to self, 0.5 is the
        // middle) over 200 ms. Without fill-after, the view returns to its normal size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(200L);
        view.startAnimation(scaleAnimation);
    }

    private Animation createAnimation(boolean z) {
        AnimationSet animationSet = new AnimationSet(true);
        this.context.getResources().getInteger(R.integer.tab_anim_tip_enter_duration);
        this.context.getResources().getInteger(R.integer.tab_anim_tip_exit_start_offset);
        long integer = this.context.getResources().getInteger(R.integer.tab_anim_tip_exit_duration);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        // Timeline: from 0 to 160 ms the image grows from 0 to 0.9 about its centre, and from 160
        // to 280 ms it shrinks to 0.78. From 640 ms it moves up by the full parent height (type 2
        // is relative to parent, -1.0) over the exit-duration resource. Fill-after keeps each end
        // state.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 0.9f, 0.0f, 0.9f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(160L);
        scaleAnimation.setInterpolator(decelerateInterpolator);
        scaleAnimation.setFillAfter(true);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.9f, 0.78f, 0.9f, 0.78f, 1, 0.5f, 1, 0.5f);
        scaleAnimation2.setStartOffset(160L);
        scaleAnimation2.setDuration(120L);
        scaleAnimation2.setInterpolator(decelerateInterpolator);
        scaleAnimation2.setFillAfter(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 2, -1.0f);
        translateAnimation.setStartOffset(640L);
        translateAnimation.setDuration(integer * 1);
        translateAnimation.setInterpolator(decelerateInterpolator);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(scaleAnimation2);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        return animationSet;
    }

    public void show(final View view, String str, boolean z) {
        Animation animation = this.animation;
        // Built on the first call and whenever the side flag changes; otherwise the same Animation
        // object is started again.
        if (animation == null || this.isLeftAnimation != z) {
            this.animation = createAnimation(z);
            this.isLeftAnimation = z;
        }
        // Float tip width used in the offset. Example: anchor 120 px, tip 80 px, left padding 10
        // and right padding 0 give (120 - 80 + 10) / 2 = 25 px.
        float dimension = this.context.getResources().getDimension(R.dimen.tab_anim_tip_view_width);
        this.context.getResources().getInteger(R.integer.tab_anim_tip_exit_start_offset);
        this.context.getResources().getInteger(R.integer.tab_anim_tip_exit_duration);
        // Each call posts its own pair of delayed runnables. Dismissal at 840 ms comes 80 ms after
        // the anchor pulse at 760 ms.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                TabNewContentTip.this.dismiss();
            }
        }, 840L);
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                TabNewContentTip.this.pulseView(view);
            }
        }, 760L);
        this.imageView.setUrl(ImageUrlBuilder.build(str, null, null, -1).toUrl());
        // centre the tip horizontally under the anchor, taking its padding into account
        showAsDropDown(view, (int) ((view.getWidth() - dimension + (view.getPaddingLeft() - view.getPaddingRight())) / 2.0d), 0);
        // The animation runs on the image view inside the window, so the popup stays in place
        // while the image rises within it until dismissal.
        this.imageView.startAnimation(this.animation);
    }
}
