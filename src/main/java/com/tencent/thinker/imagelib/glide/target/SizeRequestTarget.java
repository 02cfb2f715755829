package com.tencent.thinker.imagelib.glide.target;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A target of a fixed size without a view, for loads that only fill the caches. Once the resource
 * is ready the target clears itself, on the main thread, so Glide can release it.
 */
public final class SizeRequestTarget extends CustomTarget<Object> {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final RequestManager requestManager;

    private SizeRequestTarget(RequestManager requestManager, int width, int height) {
        super(width, height);
        this.requestManager = requestManager;
    }

    public static SizeRequestTarget create(RequestManager requestManager, int width, int height) {
        return new SizeRequestTarget(requestManager, width, height);
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (requestManager != null) {
                    requestManager.clear(SizeRequestTarget.this);
                }
            }
        });
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
