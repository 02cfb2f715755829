package com.tencent.thinker.imagelib;

/** Which forms of an image are kept in the disk cache. */
public enum DiskCacheStrategy {
    ALL,
    NONE,
    DATA,
    RESOURCE,
    AUTOMATIC,
    DATA_SOURCE
}
