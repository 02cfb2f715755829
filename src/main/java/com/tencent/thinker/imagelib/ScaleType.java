package com.tencent.thinker.imagelib;

import android.widget.ImageView;

/**
 * How a loaded image is fitted into its view. The declaration order is the order of the
 * ImageLoaderView scale type attribute values. The constants beyond ImageView's own (FIT_Y_START,
 * GOLDEN_SELECTION, FACE) are done by a transformation of the bitmap, which then fills the view.
 */
public enum ScaleType {
    MATRIX(ImageView.ScaleType.MATRIX),
    CENTER(ImageView.ScaleType.CENTER),
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE),
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
    FIT_START(ImageView.ScaleType.FIT_START),
    FIT_END(ImageView.ScaleType.FIT_END),
    FIT_CENTER(ImageView.ScaleType.FIT_CENTER),
    FIT_Y_START(ImageView.ScaleType.CENTER_CROP),
    FIT_XY(ImageView.ScaleType.FIT_XY),
    GOLDEN_SELECTION(ImageView.ScaleType.CENTER_CROP),
    FACE(ImageView.ScaleType.CENTER_CROP);

    private final ImageView.ScaleType imageViewScaleType;

    ScaleType(ImageView.ScaleType imageViewScaleType) {
        this.imageViewScaleType = imageViewScaleType;
    }

    public ImageView.ScaleType castToImageViewScaleType() {
        return imageViewScaleType;
    }

    /** The constant for an ImageView scale type of the same name. */
    public static ScaleType from(ImageView.ScaleType scaleType) {
        return scaleType == null ? null : valueOf(scaleType.name());
    }
}
