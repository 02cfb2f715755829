package com.tencent.thinker.imagelib;

/**
 * A load listener to override only the callbacks one needs; the same as EmptyImageListener,
 * under the name some callers use.
 */
public class SimpleImageLoadListener extends EmptyImageListener {
}
