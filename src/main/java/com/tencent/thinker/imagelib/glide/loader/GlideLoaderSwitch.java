package com.tencent.thinker.imagelib.glide.loader;

import com.tencent.thinker.imagelib.ImageLibrary;

/**
 * Whether network images load through the app's own fetcher: that is the case once the app has
 * given the image library a fetcher at init.
 */
public final class GlideLoaderSwitch {

    private GlideLoaderSwitch() {
    }

    public static boolean isEnabled() {
        try {
            return ImageLibrary.getGlideComponent() != null;
        } catch (RuntimeException e) {
            // init has not run, or ran without a provider.
            return false;
        }
    }
}
