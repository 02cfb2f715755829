/*
 * Maps each scale mode to a BitmapTransformation. Every call returns a new instance, so callers
 * never share a transformation object. MATRIX and CENTER have no override of their own, so they
 * get CenterCrop from the default method. FIT_XY returns CenterInside, the same class as
 * CENTER_INSIDE. The remaining modes use either Glide's built-in transformations or the library's
 * own Fit, golden-selection and face transformations.
 */
package com.tencent.thinker.imagelib.glide;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.tencent.thinker.imagelib.glide.transformation.FaceTransformation;
import com.tencent.thinker.imagelib.glide.transformation.FitEndTransformation;
import com.tencent.thinker.imagelib.glide.transformation.FitStartTransformation;
import com.tencent.thinker.imagelib.glide.transformation.FitYStartTransformation;
import com.tencent.thinker.imagelib.glide.transformation.GoldenSelectionTransformation;

/**
 * Package-private, so only code in this package can name these modes.
 */
enum ScaleType {

    MATRIX,

    CENTER,

    CENTER_INSIDE {
        @Override
        public BitmapTransformation getTransformation() {
            return new CenterInside();
        }
    },

    CENTER_CROP {
        @Override
        public BitmapTransformation getTransformation() {
            return new CenterCrop();
        }
    },

    FIT_START {
        @Override
        public BitmapTransformation getTransformation() {
            return new FitStartTransformation();
        }
    },

    FIT_END {
        @Override
        public BitmapTransformation getTransformation() {
            return new FitEndTransformation();
        }
    },

    FIT_CENTER {
        @Override
        public BitmapTransformation getTransformation() {
            return new FitCenter();
        }
    },

    FIT_Y_START {
        @Override
        public BitmapTransformation getTransformation() {
            return new FitYStartTransformation();
        }
    },

    FIT_XY {
        @Override
        public BitmapTransformation getTransformation() {
            // Same result as CENTER_INSIDE, so the image keeps its aspect ratio instead of being
            // stretched to both dimensions.
            return new CenterInside();
        }
    },

    GOLDEN_SELECTION {
        @Override
        public BitmapTransformation getTransformation() {
            return new GoldenSelectionTransformation();
        }
    },

    FACE {
        @Override
        public BitmapTransformation getTransformation() {
            return new FaceTransformation();
        }
    };

    // Constants without their own transformation fall back to center crop.
    public BitmapTransformation getTransformation() {
        // Runs for MATRIX and CENTER.
        return new CenterCrop();
    }
}
