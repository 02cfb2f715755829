package com.tencent.thinker.imagelib.glide.transformation;

import android.graphics.Bitmap;

/**
 * Scales the picture to fill the target, cropped evenly at the sides and only at the bottom.
 */
public class FitYStartTransformation extends AlignedTransformation {

    private static final String ID = "com.tencent.thinker.imagelib.glide.transformation.FitYStartTransformation";

    @Override
    protected boolean fill() {
        return true;
    }

    @Override
    protected float xFraction(Bitmap toTransform, int outWidth, int outHeight) {
        return 0.5f;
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
