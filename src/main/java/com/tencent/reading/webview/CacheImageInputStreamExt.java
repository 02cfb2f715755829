package com.tencent.reading.webview;

import com.tencent.reading.model.pojo.Image;

/**
 * The stream for the first image of an article. It starts loading as soon as it is made, not on
 * the WebView's first read, so the lead image is ready sooner.
 */
public class CacheImageInputStreamExt extends CacheImageInputStream {

    public CacheImageInputStreamExt(String url, Image image) {
        super(url, image);
        synchronized (mLock) {
            if (!mDownloadingImage) {
                downloadImage();
            }
        }
    }
}
