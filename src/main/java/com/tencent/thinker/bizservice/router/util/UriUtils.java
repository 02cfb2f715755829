package com.tencent.thinker.bizservice.router.util;

import android.net.Uri;

/**
 * Route url helpers. Routes are "thinker://ui/path".
 */
public class UriUtils {

    /** The path without its leading slashes, e.g. "/detail/viola" gives "detail/viola". */
    public static String normalize(String path) {
        if (path == null) {
            return "";
        }
        int start = 0;
        while (start < path.length() && path.charAt(start) == '/') {
            start++;
        }
        return path.substring(start);
    }

    /**
     * The route url for path, keeping the query of uri and its host (as o_host, which the pages of
     * a "ui" link read) when keepQuery is true.
     */
    public static Uri rewriteUri(Uri uri, String path, boolean keepQuery) {
        Uri.Builder builder = new Uri.Builder().scheme("thinker").authority("ui").path("/" + normalize(path));
        if (keepQuery && uri != null) {
            builder.encodedQuery(uri.getEncodedQuery()).appendQueryParameter("o_host", uri.getHost());
        }
        return builder.build();
    }
}
