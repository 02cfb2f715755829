/*
 * Animates ViewPager pages by their offset from the centre, where position 0 is the selected page
 * and -1 or 1 its neighbours. Each of rotation, scale and horizontal shift is applied only when
 * its factor is non-zero, so a zero factor leaves that view property untouched.
 */
package com.tencent.reading.ui.view.coverflow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CoverFlowPageTransformer implements ViewPager.PageTransformer {

    public float scaleFactor = 0;
    private float translationFactor = 0;
    private float maxTranslation = 0;
    private float revealFactor = 0;
    private float rotationFactor = 0;

    public CoverFlowPageTransformer(float scaleFactor, float translationFactor, float maxTranslation, float rotationFactor) {
        this.scaleFactor = scaleFactor;
        this.translationFactor = translationFactor;
        this.maxTranslation = maxTranslation;
        this.rotationFactor = rotationFactor;
    }

    @Override
    public void transformPage(View view, float position) {
        if (rotationFactor != 0) {
            float maxRotation = rotationFactor;
            // Rotation grows with distance and is capped at the factor. For example, factor 30 at
            // position -0.5 gives 15 degrees, and pages left of centre get the positive sign.
            float rotation = Math.abs(position * maxRotation);
            rotation = Math.min(maxRotation, rotation);
            float rotationY = (position < 0) ? rotation : -rotation;
            view.setRotationY(rotationY);
        }
        if (scaleFactor != 0) {
            float maxScaleDown = scaleFactor;
            float scaleDown = Math.abs(maxScaleDown * position);
            float minScale = 0.3f;
            // Scale has a floor of 0.3. Factor 0.2 gives 0.8 at position 1, but at position 5 the
            // raw value 0 is clamped to 0.3.
            float scale = clamp(1 - scaleDown, minScale, 1f);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        if (translationFactor != 0) {
            float translation = translationFactor * position;
            if (maxTranslation != 0) {
                float maxTrans = 50; // upper bound of the extra offset
                // The extra offset pushes away from the centre and is capped at 50, so
                // maxTranslation 80 at position 1 adds 50.
                float trans = (maxTranslation * Math.abs(position));
                trans = clamp(trans, 0, maxTrans);
                translation += (position > 0) ? trans : -trans;
            }
            view.setTranslationX(translation);
        }
    }

    private float clamp(float value, float min, float max) {
        return Math.min(max, Math.max(min, value));
    }
}
