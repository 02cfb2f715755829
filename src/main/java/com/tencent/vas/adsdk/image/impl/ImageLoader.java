package com.tencent.vas.adsdk.image.impl;

import android.content.Context;

import com.tencent.vas.adsdk.image.config.ImageRequest;
import com.tencent.vas.adsdk.image.config.MemoryCategory;

/**
 * The image library the ad SDK's image requests are handed to.
 */
public interface ImageLoader {

    void display(ImageRequest config);

    void trimMemory(Context context, int onCleanHotMemory, MemoryCategory memoryCategory, boolean hasVideoActivity);
}
