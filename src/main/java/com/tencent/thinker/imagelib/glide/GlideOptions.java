/*
 * Narrows the return type of the chaining methods of Glide's RequestOptions to GlideOptions, so a
 * caller can chain calls and still hold a GlideOptions without casting. Each override only
 * forwards to the superclass with the same arguments and casts what comes back. The casts hold as
 * long as the superclass returns an instance of this class, either this object or a copy made from
 * it by clone. No state is added here; all option values live in the superclass.
 */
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

public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Declares no checked exception, so this never throws CloneNotSupportedException itself.
     */
    @Override
    public GlideOptions clone() {
        // The copy comes from the superclass clone, so its runtime class is GlideOptions and the
        // cast holds.
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideOptions useAnimationPool(boolean value) {
        return (GlideOptions) super.useAnimationPool(value);
    }

    @Override
    public GlideOptions onlyRetrieveFromCache(boolean value) {
        return (GlideOptions) super.onlyRetrieveFromCache(value);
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
    public GlideOptions placeholder(Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    public GlideOptions skipMemoryCache(boolean value) {
        return (GlideOptions) super.skipMemoryCache(value);
    }

    @Override
    public GlideOptions override(int width, int height) {
        // Width and height pass through unchanged; any checking of their values is left to the
        // superclass.
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public GlideOptions signature(com.bumptech.glide.load.Key value) {
        return (GlideOptions) super.signature(value);
    }

    @Override
    public <Y> GlideOptions set(Option<Y> option, Y y) {
        // The type parameter Y ties the value to the option's declared value type, so a mismatched
        // pair fails to compile.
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
    public GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    public GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    public <Y> GlideOptions optionalTransform(Class<Y> clazz, Transformation<Y> transformation) {
        return (GlideOptions) super.optionalTransform(clazz, transformation);
    }

    @Override
    public GlideOptions apply(BaseRequestOptions<?> options) {
        // The other options are merged into this object, and the merged result is returned cast
        // back to GlideOptions.
        return (GlideOptions) super.apply(options);
    }

    @Override
    public GlideOptions lock() {
        // Once locked, Glide's options reject further changes unless autoClone has been set.
        return (GlideOptions) super.lock();
    }

    @Override
    public GlideOptions autoClone() {
        // After autoClone, a later change to these options is applied to a clone, so the locked
        // original keeps its values.
        return (GlideOptions) super.autoClone();
    }
}
