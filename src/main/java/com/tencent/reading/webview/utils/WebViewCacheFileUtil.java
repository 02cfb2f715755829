package com.tencent.reading.webview.utils;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The files that web page resources (scripts, styles, images) are cached in, one per url under
 * the app's cache directory, named by the md5 of the url.
 */
public class WebViewCacheFileUtil {

    private static final String CACHE_DIR = "webview_cache";
    private static final int TIMEOUT_MS = 15000;

    public static String getCacheFilePath(String url) {
        return new File(cacheDir(), StringUtils.md5(url)).getAbsolutePath();
    }

    /** The cache file of a script, kept apart from other resources by its ".js" ending. */
    public static String getCacheJsFileName(String url) {
        return new File(cacheDir(), StringUtils.md5(url) + ".js").getAbsolutePath();
    }

    /**
     * Downloads url into path. The data goes to a temporary file first, so path holds either the
     * old or the whole new file. Returns whether the download succeeded.
     */
    public static boolean doDownloadResRequest(String url, String path) {
        if (StringUtils.isEmpty((CharSequence) url) || StringUtils.isEmpty((CharSequence) path)) {
            return false;
        }
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        File temp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            return temp.renameTo(target) || (target.delete() && temp.renameTo(target));
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    /** Downloads a script into path and opens it; null when the download fails. */
    public static InputStream doJsRequest(String url, String path) {
        if (!doDownloadResRequest(url, path)) {
            return null;
        }
        try {
            return new FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }

    private static File cacheDir() {
        return new File(AppGlobals.getApplication().getCacheDir(), CACHE_DIR);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
