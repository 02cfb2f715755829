package com.tencent.reading.hotspot.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionValues;

/**
 * Animates the rotation of one target view between the two states of a transition, e.g. a score
 * board background that flips over.
 */
public class ViewTargetTransition extends Transition {

    private static final String PROPNAME_ROTATION_X = "hotspot:viewTarget:rotationX";

    private View targetView;

    public ViewTargetTransition setTargetView(View targetView) {
        this.targetView = targetView;
        addTarget(targetView);
        return this;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    private void captureValues(TransitionValues values) {
        if (values.view == targetView) {
            values.values.put(PROPNAME_ROTATION_X, values.view.getRotationX());
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null || endValues.view != targetView) {
            return null;
        }
        Float start = (Float) startValues.values.get(PROPNAME_ROTATION_X);
        Float end = (Float) endValues.values.get(PROPNAME_ROTATION_X);
        if (start == null || end == null || start.equals(end)) {
            return null;
        }
        return ObjectAnimator.ofFloat(targetView, View.ROTATION_X, start, end);
    }
}
