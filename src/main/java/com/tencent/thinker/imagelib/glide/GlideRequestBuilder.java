package com.tencent.thinker.imagelib.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Extends the raw RequestBuilder, so every super call returns a raw type and each override casts
 * unchecked. A ClassCastException would surface if a super method ever returned a different
 * builder class.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * Package-private, so builders are only created within this package.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(boolean value) {
        return (GlideRequestBuilder) super.ʻ(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʼ(boolean value) {
        return (GlideRequestBuilder) super.ʼ(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(Drawable drawable) {
        return (GlideRequestBuilder) super.ʻ(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʽ(boolean value) {
        return (GlideRequestBuilder) super.ʽ(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // The generic and the raw casts here are equally unchecked. Neither is verified at runtime
        // beyond the class.
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(com.bumptech.glide.load.c_2 value) {
        return (GlideRequestBuilder) super.ʻ(value);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y y) {
        return (GlideRequestBuilder) super.set(option, y);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʼ_2() {
        return (GlideRequestBuilder<TranscodeType>) super.ʼ_2();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʽ() {
        return (GlideRequestBuilder<TranscodeType>) super.ʽ();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʾ() {
        return (GlideRequestBuilder<TranscodeType>) super.ʾ();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder) super.ʻ(transformation);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> ʻ(Class<Y> clazz, Transformation<Y> transformation) {
        return (GlideRequestBuilder) super.ʻ(clazz, transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder) super.ʻ(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʼ(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder) super.ʼ(listener);
    }

    /**
     * The argument must share this builder's TranscodeType.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(RequestBuilder<TranscodeType> request) {
        return (GlideRequestBuilder) super.ʻ(request);
    }

    /**
     * Which loader handles the request depends on the model's runtime class and the loaders
     * registered for it.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer integer) {
        return (GlideRequestBuilder) super.load(integer);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ_13() {
        return (GlideRequestBuilder) super.ʻ_13();
    }

    /**
     * Delegates to ʻ_13, so this copy path returns the same builder type as clone.
     */
    @Override
    public BaseRequestOptions ʻ() {
        return ʻ_13();
    }

    /**
     * Returns the result of ʻ_13. No CloneNotSupportedException is thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return ʻ_13();
    }
}
