package com.tencent.reading.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves an image view from one rectangle to another, changing its margins and size frame by frame,
 * as when a list picture grows into the full-screen gallery.
 */
public class ImageAnimation extends Animation {
    private final View view;
    private final int originWidth;
    private final int originHeight;
    private final int fromX;
    private final int toX;
    private final int fromY;
    private final int toY;
    private final int fromWidth;
    private final int toWidth;
    private final int fromHeight;
    private final int toHeight;

    public ImageAnimation(View view, int originWidth, int originHeight, int fromX, int toX, int fromY, int toY,
                          int fromWidth, int toWidth, int fromHeight, int toHeight) {
        this.view = view;
        this.originWidth = originWidth;
        this.originHeight = originHeight;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.fromWidth = fromWidth;
        this.toWidth = toWidth;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = Math.round(fromX + (toX - fromX) * t);
            mlp.topMargin = Math.round(fromY + (toY - fromY) * t);
        }
        lp.width = fromWidth == toWidth && fromWidth <= 0 ? originWidth : Math.round(fromWidth + (toWidth - fromWidth) * t);
        lp.height = fromHeight == toHeight && fromHeight <= 0 ? originHeight : Math.round(fromHeight + (toHeight - fromHeight) * t);
        view.setLayoutParams(lp);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
