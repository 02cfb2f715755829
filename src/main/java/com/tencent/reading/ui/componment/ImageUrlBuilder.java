package com.tencent.reading.ui.componment;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.tencent.thinker.imagelib.Priority;
import com.tencent.thinker.imagelib.RoundingParams;

/**
 * Collects an image url with what to show until (or instead of) it: a placeholder (a Drawable or
 * an ImageJob), a default bitmap or a default resource (-1 or 0 for none). build() gives the url
 * and keeps the options under it, so an AsyncImageView given that url shows them.
 */
public class ImageUrlBuilder {
    private static final LruCache<String, ImageUrlBuilder> OPTIONS = new LruCache<>(256);

    final String url;
    final Object placeholder;
    final Bitmap defaultBitmap;
    final int defaultResId;
    Priority priority;
    RoundingParams rounding;
    boolean fromNetwork;

    private ImageUrlBuilder(String url, Object placeholder, Bitmap defaultBitmap, int defaultResId) {
        this.url = url == null ? "" : url;
        this.placeholder = placeholder;
        this.defaultBitmap = defaultBitmap;
        this.defaultResId = defaultResId;
    }

    public static ImageUrlBuilder create(String url, Object placeholder, Bitmap defaultBitmap, int defaultResId) {
        return new ImageUrlBuilder(url, placeholder, defaultBitmap, defaultResId);
    }

    public static ImageUrlBuilder of(String url, Object placeholder, Bitmap defaultBitmap, int defaultResId) {
        return create(url, placeholder, defaultBitmap, defaultResId);
    }

    public static ImageUrlBuilder with(String url, Object placeholder, Bitmap defaultBitmap, int defaultResId) {
        return create(url, placeholder, defaultBitmap, defaultResId);
    }

    public static ImageUrlBuilder forUrl(String url, Object placeholder, Bitmap defaultBitmap, int defaultResId) {
        return create(url, placeholder, defaultBitmap, defaultResId);
    }

    public static ImageUrlBuilder createDefault(String url, Object placeholder, Bitmap defaultBitmap, int defaultResId) {
        return create(url, placeholder, defaultBitmap, defaultResId);
    }

    public static ImageUrlBuilder build(String url, Object placeholder, Bitmap defaultBitmap, int defaultResId) {
        return create(url, placeholder, defaultBitmap, defaultResId);
    }

    public static ImageUrlBuilder buildUrl(String url, Object placeholder, Bitmap defaultBitmap, int defaultResId) {
        return create(url, placeholder, defaultBitmap, defaultResId);
    }

    public static ImageUrlBuilder buildWithPlaceholder(String url, Object placeholder, Bitmap defaultBitmap, int defaultResId) {
        return create(url, placeholder, defaultBitmap, defaultResId);
    }

    public static ImageUrlBuilder buildWithBitmap(String url, Object placeholder, Bitmap defaultBitmap, int defaultResId) {
        return create(url, placeholder, defaultBitmap, defaultResId);
    }

    public static ImageUrlBuilder buildUrlWithBitmap(String url, Object placeholder, Bitmap defaultBitmap, int defaultResId) {
        return create(url, placeholder, defaultBitmap, defaultResId);
    }

    public ImageUrlBuilder priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public ImageUrlBuilder rounding(RoundingParams rounding) {
        this.rounding = rounding;
        return this;
    }

    /** True for an url that must be fetched again rather than taken from a cache. */
    public ImageUrlBuilder setFromNetwork(boolean fromNetwork) {
        this.fromNetwork = fromNetwork;
        return this;
    }

    /** True checks the url with the server again instead of trusting a cached copy. */
    public ImageUrlBuilder forceUrlCheck(boolean force) {
        return setFromNetwork(force);
    }

    public String build() {
        OPTIONS.put(url, this);
        return url;
    }

    public String getUrl() {
        return build();
    }

    public String toUrl() {
        return build();
    }

    public String get() {
        return build();
    }

    /** The options last built for url, or null. */
    static ImageUrlBuilder optionsOf(String url) {
        return OPTIONS.get(url == null ? "" : url);
    }
}
