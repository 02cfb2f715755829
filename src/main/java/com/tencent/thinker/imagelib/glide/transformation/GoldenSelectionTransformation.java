package com.tencent.thinker.imagelib.glide.transformation;

import android.graphics.Bitmap;

/**
 * Scales the picture to fill the target. Width is cropped evenly at both sides; height is cropped
 * at the golden section, 0.382 of the cut above and the rest below, which keeps the part of a
 * tall picture where its subject usually is.
 */
public class GoldenSelectionTransformation extends AlignedTransformation {

    private static final String ID = "com.tencent.thinker.imagelib.glide.transformation.GoldenSelectionTransformation";
    private static final float GOLDEN_SECTION = 0.382f;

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
        return GOLDEN_SECTION;
    }

    @Override
    protected String id() {
        return ID;
    }
}
