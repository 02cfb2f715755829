/*
 * Appends an extra query string to a URI, encoding it and keeping any existing query and fragment.
 */
package com.tencent.reading.module.rad;

import java.net.URI;
import java.net.URISyntaxException;

public class UriQueryUtils {
    public static URI appendQuery(String src, String additionalQuery) throws URISyntaxException {
        URI uri = new URI(src);
        String action = uri.getRawQuery();
        String extra = new URI(null, null, null, additionalQuery, null).getRawQuery();
        String query = action != null ? action + "&" + extra : extra;
        URI base = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null);
        return new URI(base.toString() + (query != null ? "?" + query : "")
                + (uri.getRawFragment() != null ? "#" + uri.getRawFragment() : ""));
    }
}
