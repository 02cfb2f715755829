package com.tencent.reading.ui.componment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.reading.job.image.ImageJob;
import com.tencent.reading.ui.componment.image.DecodeOption;
import com.tencent.thinker.imagelib.RoundingParams;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * The app's network image view. setUrl shows the placeholder (from the url's ImageUrlBuilder
 * options, else the one set on the view) in the default scale type, then loads the url into the
 * view in the actual scale type, with the view's rounding and decode options. An empty url only
 * shows the placeholder.
 */
public class AsyncImageView extends ImageLoaderView {
    private com.tencent.thinker.imagelib.ScaleType defaultImageScaleType = com.tencent.thinker.imagelib.ScaleType.CENTER_INSIDE;
    private com.tencent.thinker.imagelib.ScaleType actualImageScaleType = com.tencent.thinker.imagelib.ScaleType.CENTER_CROP;
    private Drawable placeholder;
    private RoundingParams roundingParams;
    private DecodeOption decodeOption;
    private boolean forceSync;
    private boolean fadeIn = true;
    private String url;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AsyncImageView setUrl(String url) {
        this.url = url;
        return load();
    }

    public AsyncImageView url(String url) {
        this.url = url;
        return this;
    }

    public AsyncImageView load() {
        ImageUrlBuilder options = ImageUrlBuilder.optionsOf(url);
        Drawable shown = placeholderOf(options);
        if (shown != null) {
            setScaleType(defaultImageScaleType.castToImageViewScaleType());
            setImageDrawable(shown);
            placeholderDrawable(shown);
        }
        if (TextUtils.isEmpty(url)) {
            return this;
        }
        loadUrl(url);
        scaleType(actualImageScaleType);
        useAnimation(fadeIn && !forceSync);
        RoundingParams rounding = options != null && options.rounding != null ? options.rounding : roundingParams;
        if (decodeOption != null && decodeOption.enabled && decodeOption.decodeEnabled) {
            if (decodeOption.circle) {
                rounding = new RoundingParams().setRoundAsCircle(true);
            } else if (decodeOption.roundCorner) {
                rounding = RoundingParams.fromCornerRadius(decodeOption.cornerRadius);
            }
            if (decodeOption.width > 0 && decodeOption.height > 0) {
                override(decodeOption.width, decodeOption.height);
            }
        }
        if (rounding != null) {
            requestOptions(rounding);
        }
        // The loader has no switch for its memory cache: its skipMemoryCache rounds the picture as
        // a circle (RapidImageView's skipMemoryCache(isCircle)), so fromNetwork and useCache ask it
        // for nothing.
        if (options != null && options.priority != null) {
            priority(options.priority);
        }
        clearTarget();
        return this;
    }

    private Drawable placeholderOf(ImageUrlBuilder options) {
        if (options != null) {
            if (options.placeholder instanceof Drawable) {
                return (Drawable) options.placeholder;
            }
            if (options.placeholder instanceof ImageJob && ((ImageJob) options.placeholder).getBitmap() != null) {
                return new BitmapDrawable(getResources(), ((ImageJob) options.placeholder).getBitmap());
            }
            if (options.defaultBitmap != null) {
                return new BitmapDrawable(getResources(), options.defaultBitmap);
            }
            if (options.defaultResId > 0) {
                return getResources().getDrawable(options.defaultResId);
            }
        }
        return placeholder;
    }

    public AsyncImageView setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public AsyncImageView setPlaceholderImage(ImageJob job) {
        this.placeholder = job != null && job.getBitmap() != null ? new BitmapDrawable(getResources(), job.getBitmap()) : null;
        return this;
    }

    public AsyncImageView placeholder(ImageJob job) {
        return setPlaceholderImage(job);
    }

    public void setDefaultImageScaleType(com.tencent.thinker.imagelib.ScaleType scaleType) {
        this.defaultImageScaleType = scaleType;
    }

    public void setDefaultImageScaleType(android.widget.ImageView.ScaleType scaleType) {
        this.defaultImageScaleType = com.tencent.thinker.imagelib.ScaleType.from(scaleType);
    }

    public void setActualImageScaleType(com.tencent.thinker.imagelib.ScaleType scaleType) {
        this.actualImageScaleType = scaleType;
    }

    public void setActualImageScaleType(android.widget.ImageView.ScaleType scaleType) {
        this.actualImageScaleType = com.tencent.thinker.imagelib.ScaleType.from(scaleType);
    }

    public AsyncImageView setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
        return this;
    }

    public void setShapeParam(RoundingParams roundingParams) {
        setRoundingParams(roundingParams);
    }

    public AsyncImageView roundAsCircle(boolean circle) {
        return setRoundingParams(circle ? new RoundingParams().setRoundAsCircle(true) : null);
    }

    public AsyncImageView setCornerRadius(float radius) {
        return setRoundingParams(RoundingParams.fromCornerRadius(radius));
    }

    public AsyncImageView setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        return setRoundingParams(RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft));
    }

    /** Kept for its callers; the loader has no memory cache switch to pass it to (see load). */
    public void setUseCache(boolean useCache) {
    }

    public void setDecodeOption(DecodeOption decodeOption) {
        this.decodeOption = decodeOption;
    }

    /** True shows the loaded image at once, without the fade-in. */
    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    public AsyncImageView fadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }

    public void setAspectRatio(float ratio) {
        setViewAspectRatio(ratio);
    }

    public void setImageRatio(float ratio) {
        setViewAspectRatio(ratio);
    }
}
