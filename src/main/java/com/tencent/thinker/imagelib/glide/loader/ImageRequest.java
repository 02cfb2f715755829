package com.tencent.thinker.imagelib.glide.loader;

import com.tencent.thinker.imagelib.Priority;
import com.tencent.thinker.imagelib.glide.listener.ImageRequestListener;

/**
 * What a Fetcher is asked to fetch. A maxAttempts of 0 or less keeps the fetcher's default.
 */
public class ImageRequest {

    public String url;
    public Priority priority;
    public int maxAttempts;
    /** Whether the SharpP and WebP forms may be asked for. */
    public boolean sharp;
    public boolean webp;
    /** Whether an interrupted download may resume. */
    public boolean continueLast;
    public ImageRequestListener listener;

    public ImageRequest(String url) {
        this.url = url;
    }
}
