package com.tencent.thinker.imagelib.glide.sharpp.drawable;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

import java.security.MessageDigest;

/**
 * Applies a bitmap transformation to every frame of an animated SharpP image.
 */
public class SharpTransformation implements Transformation<SharpAnimatedDrawable> {

    private final Transformation<Bitmap> wrapped;

    public SharpTransformation(Transformation<Bitmap> wrapped) {
        this.wrapped = wrapped;
    }

    @NonNull
    @Override
    public Resource<SharpAnimatedDrawable> transform(@NonNull Context context, @NonNull Resource<SharpAnimatedDrawable> resource,
                                                     int outWidth, int outHeight) {
        SharpAnimatedDrawable drawable = resource.get();
        Bitmap[] frames = drawable.getFrames();
        if (frames == null || frames.length == 0) {
            return resource;
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap[] transformed = new Bitmap[frames.length];
        for (int i = 0; i < frames.length; i++) {
            Resource<Bitmap> frame = new BitmapResource(frames[i], pool);
            transformed[i] = wrapped.transform(context, frame, outWidth, outHeight).get();
        }
        final SharpAnimatedDrawable result = new SharpAnimatedDrawable(transformed, drawable.getDelays(), drawable.getLoopCount());
        return new DrawableResource<SharpAnimatedDrawable>(result) {
            @NonNull
            @Override
            public Class<SharpAnimatedDrawable> getResourceClass() {
                return SharpAnimatedDrawable.class;
            }

            @Override
            public int getSize() {
                int size = 0;
                for (Bitmap bitmap : result.getFrames()) {
                    size += bitmap.getAllocationByteCount();
                }
                return size;
            }

            @Override
            public void recycle() {
                result.stop();
            }
        };
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SharpTransformation && wrapped.equals(((SharpTransformation) o).wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
