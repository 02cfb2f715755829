package com.tencent.thinker.imagelib.glide.transformation;

import android.graphics.Bitmap;

/**
 * Scales the picture to fit the target, placed at its top left.
 */
public class FitStartTransformation extends AlignedTransformation {

    private static final String ID = "com.tencent.thinker.imagelib.glide.transformation.FitStartTransformation";

    @Override
    protected boolean fill() {
        return false;
    }

    @Override
    protected float xFraction(Bitmap toTransform, int outWidth, int outHeight) {
        return 0f;
    }

    @Override
    protected float yFraction(Bitmap toTransform, int outWidth, int outHeight) {
        return 0f;
    }

    @Override
    protected String id() {
        return ID;
    }
}
