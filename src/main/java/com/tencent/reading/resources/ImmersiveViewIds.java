package com.tencent.reading.resources;

import com.tencent.readingplus.R;

/**
 * View ids of the immersive video views.
 */
public final class ImmersiveViewIds {

    public static final int video_like_guide_iv = R.id.video_like_guide_iv;

    private ImmersiveViewIds() {
    }
}
