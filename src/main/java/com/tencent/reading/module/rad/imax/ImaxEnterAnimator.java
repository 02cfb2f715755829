/*
 * Drives a three-phase enter animation for ImaxAnimationLayout, starting from a list item's bounds
 * and ending at the layout's full measured size. The animator counts integer values at about one
 * per millisecond. Each update maps the value to a phase, sets the layout's drawing rectangle and
 * alpha for that phase, then invalidates the layout. Phase one grows the rectangle from 97% to
 * 100% of the list size, and phase two widens it to the layout width while keeping its aspect
 * ratio. Phase three grows the height to the layout height, first about the centre and then pinned
 * to whichever edge it reaches first.
 */
package com.tencent.reading.module.rad.imax;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.tencent.reading.anim.SimpleAnimatorListener;

public class ImaxEnterAnimator extends ValueAnimator {

    final float shrinkScale = 0.97f;
    final int phaseOneEnd = 133;
    final int phaseTwoEnd = 133;
    final int animationEnd = 266;

    {
        // Runs before the constructor body and sets values 1..532 over 532 ms, so the animated
        // value tracks elapsed milliseconds. Phase one ends at 133, phase two at 266, and phase
        // three takes the remaining 266.
        setIntValues(1, phaseOneEnd + phaseTwoEnd + animationEnd);
        setDuration(phaseOneEnd + phaseTwoEnd + animationEnd);
    }

    public ImaxEnterAnimator(final ImaxAnimationLayout layout, final Rect listPos) {

        final int widthFinal = listPos.width();
        final int heightFinal = listPos.height();

        final float widthPhaseZero = widthFinal * shrinkScale;
        final float heightPhaseZero = heightFinal * shrinkScale;

        final float top = listPos.top;
        final float left = listPos.left;

        // The start listener applies the shrunken, fully transparent frame before the first
        // update, centred on the list rectangle. For example, a 1000-wide item gets width 970 and
        // its left edge shifted right by 15.
        addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                    /* 首次开始动画之前，主 View 需要缩小放置，全透明*/
                float drawingLeft = left + (widthFinal - widthPhaseZero) / 2F;
                layout.setDrawingLeft(drawingLeft);
                layout.setDrawingWidth(widthPhaseZero);
                float drawingTop = top + (heightFinal - heightPhaseZero) / 2F;
                layout.setDrawingTop(drawingTop);
                layout.setDrawingHeight(heightPhaseZero);
                layout.setAlpha(0F);
            }
        });

        addUpdateListener(new AnimatorUpdateListener() {

            // Set during phase two and read by phase three, which relies on them still holding the
            // values from the last phase-two frame.
            float scaledHeight;
            float scaledTop;
            final float alphaLow = 0.24F;
            final float alphaHalf = 0.5F;
            final float alphaFull = 1.0F;
            float measuredWidth;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int intValue = (int) animation.getAnimatedValue();
                if (intValue <= phaseOneEnd) { // 主 View 放大，半透明渐现
                    float progress = intValue * 1.0F / phaseOneEnd;
                    float width = (widthFinal - widthPhaseZero) * progress + widthPhaseZero;
                    float height = (heightFinal - heightPhaseZero) * progress + heightPhaseZero;
                    layout.setDrawingLeft(left + (widthFinal - width) / 2F);
                    layout.setDrawingWidth(width);
                    // The top is clamped at 0, so the rectangle never starts above the layout.
                    layout.setDrawingTop(Math.max(0F, top + (heightFinal - height) / 2F));
                    layout.setDrawingHeight(height);
                    layout.setAlpha(alphaLow * progress);
                } else if (intValue <= phaseOneEnd + phaseTwoEnd) { // 宽度放大到布局宽度，且在屏幕水平居中
                    measuredWidth = layout.getMeasuredWidth();
                    // Height scales with width to keep the list item's aspect ratio, and scaledTop
                    // moves the top up by half the added height so the rectangle grows around its
                    // vertical centre.
                    scaledHeight = heightFinal * measuredWidth / widthFinal;
                    scaledTop = top - (scaledHeight - heightFinal) / 2;
                    float progress = (intValue - phaseOneEnd) * 1.0F / phaseTwoEnd;
                    float width = (measuredWidth - widthFinal) * progress + widthFinal;
                    float height = (scaledHeight - heightFinal) * progress + heightFinal;
                    layout.setDrawingLeft((measuredWidth - width) / 2);
                    layout.setDrawingWidth(width);
                    layout.setDrawingTop(Math.max(0F, top - (height - heightFinal) / 2F));
                    layout.setDrawingHeight(height);
                    layout.setAlpha(alphaLow + (alphaHalf - alphaLow) * progress);
                } else { // 高度继续展开到布局高度，透明度渐变到不透明
                    int translateTime = intValue - phaseOneEnd - phaseTwoEnd;
                    float measuredHeight = layout.getMeasuredHeight();
                    float scaledHeightDiff = measuredHeight - scaledHeight;
                    // Decides which layout edge the symmetric growth reaches first. Example:
                    // measured height 2000, scaledHeight 600 and scaledTop 500 give a diff of
                    // 1400. Since 700 ≥ 500, the top is reached first: expectedTop is 500,
                    // expectedHeight 1600, heightProgress 1000, circleProgress 400 and
                    // phaseThreeEnd 190. With scaledTop 900, the bottom gap of 500 is used
                    // instead.
                    boolean isHeightMatchScreen = (scaledHeightDiff / 2F >= scaledTop);
                    float expectedTop = isHeightMatchScreen ? scaledTop : scaledHeightDiff - scaledTop;
                    float expectedHeight = scaledHeight + expectedTop * 2;
                    float heightProgress = expectedHeight - scaledHeight;
                    float circleProgress = scaledHeightDiff - heightProgress;
                    // Splits phase three's 266 steps in proportion to how much height is added
                    // symmetrically versus after touching an edge.
                    int phaseThreeEnd = (int) (animationEnd * (heightProgress) / scaledHeightDiff);
                    if (translateTime <= phaseThreeEnd) {
                        float phaseThreeProgress = translateTime * 1.0F / phaseThreeEnd;
                        float height = scaledHeight + heightProgress * phaseThreeProgress;
                        layout.setDrawingLeft(0);
                        layout.setDrawingWidth(measuredWidth);
                        layout.setDrawingTop(Math.max(0F, scaledTop - (height - scaledHeight) / 2F));
                        layout.setDrawingHeight(height);
                    } else {
                        float circleHeightProgress = (translateTime - phaseThreeEnd) * 1.0F / (animationEnd - phaseThreeEnd);
                        float height = expectedHeight + circleProgress * circleHeightProgress;
                        layout.setDrawingLeft(0F);
                        layout.setDrawingWidth(measuredWidth);
                        // Once the edge is reached, the rectangle stays pinned to it while the
                        // rest of the height is added: either the top stays at 0 or the bottom
                        // stays at the layout bottom.
                        if (isHeightMatchScreen) {
                            layout.setDrawingTop(0F);
                        } else {
                            layout.setDrawingTop(Math.max(0F, measuredHeight - height));
                        }
                        layout.setDrawingHeight(height);
                    }
                    // Alpha rises linearly from 0.5 to 1 over the whole of phase three,
                    // independent of the sub-phase split.
                    float alphaProgress = translateTime * 1.0F / animationEnd;
                    layout.setAlpha(0.5F + 0.5F * alphaProgress);
                }
                layout.invalidate();

            }
        });
    }


}
