package com.tencent.thinker.imagelib.imageformat;

/**
 * The encodings an image file can have.
 */
public enum ImageFormat {
    JPEG,
    PNG,
    GIF,
    WEBP,
    BMP,
    SHARPP,
    SHARPP_ANIMATE,
    UNKNOWN
}
