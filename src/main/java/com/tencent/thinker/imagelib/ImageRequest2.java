package com.tencent.thinker.imagelib;

/**
 * An image request, as the comment views name it. Every request the library builds is one.
 */
public interface ImageRequest2 extends ImageRequest {
}
