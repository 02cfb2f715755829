package com.tencent.thinker.imagelib.glide.loader;

import java.io.InputStream;

/**
 * The fetched data: its stream and its length in bytes.
 */
public class ImageResult {

    private InputStream stream;
    private final long length;

    public ImageResult(InputStream stream, long length) {
        this.stream = stream;
        this.length = length;
    }

    public InputStream getStream() {
        return stream;
    }

    /** Replaces the stream, e.g. with a decompressing one over it. */
    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public long getLength() {
        return length;
    }
}
