package com.tencent.thinker.imagelib;

import com.tencent.readingplus.R;

/**
 * The XML attributes of the library's views, as the app's resources declare them.
 */
public final class StyleableIds {
    private StyleableIds() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        public static final int[] ImageLoaderView = R.styleable.ImageLoaderView;
        public static final int ImageLoaderView_actualImageScaleType = R.styleable.ImageLoaderView_actualImageScaleType;
        public static final int ImageLoaderView_placeholderImage = R.styleable.ImageLoaderView_placeholderImage;
        public static final int ImageLoaderView_placeholderImageScaleType = R.styleable.ImageLoaderView_placeholderImageScaleType;
        public static final int ImageLoaderView_fadeDuration = R.styleable.ImageLoaderView_fadeDuration;
        public static final int ImageLoaderView_viewAspectRatio = R.styleable.ImageLoaderView_viewAspectRatio;
        public static final int ImageLoaderView_roundAsCircle = R.styleable.ImageLoaderView_roundAsCircle;
        public static final int ImageLoaderView_roundedCornerRadius = R.styleable.ImageLoaderView_roundedCornerRadius;
        public static final int ImageLoaderView_roundTopLeft = R.styleable.ImageLoaderView_roundTopLeft;
        public static final int ImageLoaderView_roundTopRight = R.styleable.ImageLoaderView_roundTopRight;
        public static final int ImageLoaderView_roundBottomLeft = R.styleable.ImageLoaderView_roundBottomLeft;
        public static final int ImageLoaderView_roundBottomRight = R.styleable.ImageLoaderView_roundBottomRight;
        public static final int ImageLoaderView_roundingBorderWidth = R.styleable.ImageLoaderView_roundingBorderWidth;
        public static final int ImageLoaderView_roundingBorderColor = R.styleable.ImageLoaderView_roundingBorderColor;
    }
}
