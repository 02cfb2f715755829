package com.tencent.reading.guide.dialog.base;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Creates one kind of floating guide view with its placement and animations.
 */
public interface FloatViewFactory {

    BaseFloatView createView(Context context);

    FrameLayout.LayoutParams createLayoutParams(Context context);

    /**
     * May be null for no enter animation.
     */
    Animation getEnterAnimation(Context context);

    /**
     * May be null for no exit animation.
     */
    Animation getExitAnimation(Context context);

    /**
     * A permanent guide is only hidden when its host hides, and shows again with it; any other is
     * removed.
     */
    boolean isPermanent();
}
