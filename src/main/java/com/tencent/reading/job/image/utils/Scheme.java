package com.tencent.reading.job.image.utils;

/**
 * The schemes of image uris.
 */
public enum Scheme {
    HTTP("http"),
    HTTPS("https"),
    FILE("file"),
    CONTENT("content"),
    ASSETS("assets"),
    DRAWABLE("drawable");

    private final String prefix;

    Scheme(String scheme) {
        this.prefix = scheme + "://";
    }

    /** The path as a uri of this scheme, e.g. FILE.wrap("/sdcard/a.jpg") gives "file:///sdcard/a.jpg". */
    public String wrap(String path) {
        return path == null ? null : path.startsWith(prefix) ? path : prefix + path;
    }
}
