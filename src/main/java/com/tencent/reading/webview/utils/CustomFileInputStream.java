package com.tencent.reading.webview.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A cached web resource handed to a web view. Closing it tells WebViewCacheManager the file is no
 * longer read, so it may be replaced or deleted again.
 */
class CustomFileInputStream extends FileInputStream {

    private final String url;
    private boolean closed;

    CustomFileInputStream(String path, String url) throws FileNotFoundException {
        super(path);
        this.url = url;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            if (!closed) {
                closed = true;
                WebViewCacheManager.getInstance().deleteUsedUrls(url);
            }
        }
    }
}
