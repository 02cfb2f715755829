package com.tencent.reading.hotspot.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.transitionseverywhere.TransitionValues;
import com.transitionseverywhere.Visibility;

/**
 * A visibility transition whose appearing and disappearing animations are chosen by mode:
 * MODE_FADE animates the alpha, MODE_SCALE the scale.
 */
public class TransitionBuilder extends Visibility {

    public static final int MODE_FADE = 0;
    public static final int MODE_SCALE = 1;

    private int inMode = MODE_FADE;
    private int outMode = MODE_FADE;

    public TransitionBuilder setInMode(int inMode) {
        this.inMode = inMode;
        return this;
    }

    public TransitionBuilder setOutMode(int outMode) {
        this.outMode = outMode;
        return this;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return create(view, inMode, 0f, 1f);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return create(view, outMode, 1f, 0f);
    }

    private Animator create(View view, int mode, float from, float to) {
        if (mode == MODE_SCALE) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
                    ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
            return set;
        }
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }
}
