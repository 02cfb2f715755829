package com.tencent.thinker.imagelib.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each override only narrows the return type so chained calls stay GlideOptions. The casts assume
 * the superclass returns an instance of this class.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * ʻ() declares no checked exception, so this never throws CloneNotSupportedException itself.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return ʻ();
    }

    @Override
    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideOptions ʻ(boolean value) {
        return (GlideOptions) super.ʻ(value);
    }

    @Override
    public GlideOptions ʼ(boolean value) {
        return (GlideOptions) super.ʼ(value);
    }

    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    public GlideOptions ʻ(Drawable drawable) {
        return (GlideOptions) super.ʻ(drawable);
    }

    @Override
    public GlideOptions ʽ(boolean value) {
        return (GlideOptions) super.ʽ(value);
    }

    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public GlideOptions ʻ(com.bumptech.glide.load.c_2 value) {
        return (GlideOptions) super.ʻ(value);
    }

    @Override
    public GlideOptions ʻ() {
        return (GlideOptions) super.ʻ();
    }

    /**
     * Keeps the option's type parameter so the value must match the option type.
     */
    @Override
    public <Y> GlideOptions set(Option<Y> option, Y y) {
        return (GlideOptions) super.set(option, y);
    }

    @Override
    public GlideOptions decode(Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @Override
    public GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideOptions ʼ_2() {
        return (GlideOptions) super.ʼ_2();
    }

    @Override
    public GlideOptions ʽ() {
        return (GlideOptions) super.ʽ();
    }

    @Override
    public GlideOptions ʾ() {
        return (GlideOptions) super.ʾ();
    }

    @Override
    public GlideOptions ʻ(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.ʻ(transformation);
    }

    @Override
    public <Y> GlideOptions ʻ(Class<Y> clazz, Transformation<Y> transformation) {
        return (GlideOptions) super.ʻ(clazz, transformation);
    }

    /**
     * Casts the merged result back so callers can keep chaining GlideOptions methods.
     */
    @Override
    public GlideOptions apply(BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }

    @Override
    public GlideOptions ʿ() {
        return (GlideOptions) super.ʿ();
    }

    @Override
    public GlideOptions ˆ() {
        return (GlideOptions) super.ˆ();
    }
}
