package com.tencent.thinker.imagelib;

/** How a large image is scaled down while decoding. */
public enum DownSampleStrategy {
    AT_LEAST,
    AT_MOST,
    CENTER_INSIDE,
    CENTER_OUTSIDE,
    FIT_CENTER,
    NONE
}
