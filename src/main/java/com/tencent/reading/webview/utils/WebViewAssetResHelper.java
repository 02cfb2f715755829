package com.tencent.reading.webview.utils;

import com.tencent.reading.utils.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The scripts the article pages inject, read from the app's "js" assets once and kept.
 */
public class WebViewAssetResHelper {
    private static final String JS_DIR = "js/";
    private static final String CSS_DIR = "css/";
    private static final WebViewAssetResHelper INSTANCE = new WebViewAssetResHelper();

    private final Map<String, String> cache = new HashMap<>();

    public static WebViewAssetResHelper getInstance() {
        return INSTANCE;
    }

    /** The script named name; "" when the app has no such script. */
    public synchronized String getJsContent(String name) {
        String content = cache.get(name);
        if (content == null) {
            content = read(JS_DIR + name);
            cache.put(name, content);
        }
        return content;
    }

    /** The script asset named name, opened for streaming; the caller closes it. */
    public InputStream getJsInputStream(String name) throws IOException {
        return AppGlobals.getApplication().getAssets().open(JS_DIR + name);
    }

    /** The style sheet asset named name, opened for streaming; the caller closes it. */
    public InputStream getCssInputStream(String name) throws IOException {
        return AppGlobals.getApplication().getAssets().open(CSS_DIR + name);
    }

    public synchronized void clearCache() {
        cache.clear();
    }

    private static String read(String assetPath) {
        InputStream in = null;
        try {
            in = AppGlobals.getApplication().getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }
}
