package com.tencent.thinker.imagelib.glide.listener;

/**
 * Follows one image request.
 */
public interface ImageRequestListener {

    /** True when the request only preloads, so it may wait behind requests for shown images. */
    boolean isPreload();

    /** Called when fetching starts. */
    void onStart();
}
