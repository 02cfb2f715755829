package com.tencent.vas.adsdk.image.config;

/**
 * How a loaded image is shown: cut to a circle or as it is.
 */
public class ImageOptions {

    public boolean circle;
}
