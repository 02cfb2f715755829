package com.tencent.vas.adsdk.image;

import android.graphics.drawable.Drawable;

import com.tencent.vas.adsdk.image.config.ImageRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands a loaded image to a Kotlin function.
 */
public class CallbackWrapper implements ImageRequest.Callback {

    private final Function1<? super Drawable, Unit> onLoaded;

    public CallbackWrapper(Function1<? super Drawable, Unit> onLoaded) {
        this.onLoaded = onLoaded;
    }

    @Override
    public void onLoaded(Drawable drawable) {
        if (onLoaded != null) {
            onLoaded.invoke(drawable);
        }
    }
}
