/*
 * Plays a 200 ms decelerating animation that makes a view appear to grow or shrink and slide from
 * a start rectangle into its current laid-out rectangle. It combines a centre-pivoted scale, from
 * the start-to-end size ratio up to 1, with a translation from an offset to zero, and clears the
 * animation when it ends.
 */
package com.tencent.reading.mediacenter.manager.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.tencent.reading.ui.view.GalleryPhotoPositon;

public class PhotoMoveAnimator {


    /**
     * The half size difference corrects for scaling about the centre. For example, with startX
     * 100, endX 0, startWidth 200 and endWidth 400, the x offset is 100 − 0 − 100 = 0; scaling by
     * 0.5 around the centre of a 400-wide view already puts its left edge at 100.
     */
    public static void animateMove(final View view, int startX, int endX, int startY, int endY, int startWidth, int endWidth, int startHeight, int endHeight) {
        // Start animating from the photo's position:
        TranslateAnimation moveAnim = new TranslateAnimation(
                startX - endX - (endWidth - startWidth)/2,
                0,
                startY - endY - (endHeight - startHeight)/2,
                0);

        // The division is in floating point, so an end width or height of 0 gives Infinity or NaN
        // rather than throwing.
        float scaleX = (float)startWidth / endWidth;
        float scaleY = (float)startHeight / endHeight;
        ScaleAnimation scaleAnim = new ScaleAnimation(
                scaleX,
                1f,
                scaleY,
                1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        // Passing true shares the interpolator, so the decelerate curve set below applies to both
        // the scale and the move.
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(moveAnim);
        animSet.setDuration(200);
        animSet.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(animSet);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the finished animation from the view so that it does not stay attached.
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                view.clearAnimation();
            }
        });
    }

    /**
     * Unpacks the two positions and delegates; both must be non-null.
     */
    public static void animateFromPositions(final View view, GalleryPhotoPositon fromPositon, GalleryPhotoPositon toPosition) {
        int startX = fromPositon.posX;
        int endX = toPosition.posX;
        int startY = fromPositon.posY;
        int endY = toPosition.posY;
        int startWidth = fromPositon.width;
        int endWidth = toPosition.width;
        int startHeight = fromPositon.height;
        int endHeight = toPosition.height;

        animateMove(view, startX, endX, startY, endY, startWidth, endWidth, startHeight, endHeight);
    }
}
