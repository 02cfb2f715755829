package com.tencent.vas.adsdk.placeholder;

import android.graphics.drawable.Drawable;

/**
 * What the app gives the ad SDK's image views: the corner radius and the placeholder drawable.
 */
public interface HttpProxy {

    float getRadius();

    Drawable getPlaceholder();
}
