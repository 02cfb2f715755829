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

    public final String uriPrefix;

    Scheme(String scheme) {
        this.uriPrefix = scheme + "://";
    }

    /** The path as a uri of this scheme, e.g. FILE.wrap("/sdcard/a.jpg") gives "file:///sdcard/a.jpg". */
    public String wrap(String path) {
        return path == null ? null : path.startsWith(uriPrefix) ? path : uriPrefix + path;
    }

    /** The path of a uri of this scheme, e.g. FILE.crop("file:///sdcard/a.jpg") gives "/sdcard/a.jpg". */
    public String crop(String uri) {
        return uri != null && uri.startsWith(uriPrefix) ? uri.substring(uriPrefix.length()) : uri;
    }
}
