package com.tencent.thinker.imagelib.glide.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Shows drawables in an ImageView. With fallback enabled, a start without a placeholder
 * keeps the drawable already shown instead of blanking the view, so the old image stays until the
 * new one arrives.
 */
public class ImageViewTarget extends DrawableImageViewTarget {

    private boolean fallbackEnabled;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    public void setFallbackEnabled(boolean fallbackEnabled) {
        this.fallbackEnabled = fallbackEnabled;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        if (fallbackEnabled && placeholder == null) {
            return;
        }
        super.onLoadStarted(placeholder);
    }
}
