/*
 * Reads 'newFrom', 'subType' and 'extraInfo' from a URI, and exposes them as a parameter map only
 * when the URI came from a push.
 */
package com.tencent.reading.push.router;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的url参数包装类
 */
public class PushUriParams {

    private String newFrom;
    private String subType;
    private String extraInfo;

    public PushUriParams(Uri uri) {
        // Errors are swallowed, leaving any field not yet read as null.
        try {
            newFrom = uri.getQueryParameter("newFrom");
            subType = uri.getQueryParameter("subType");
            extraInfo = uri.getQueryParameter("extraInfo");
        } catch (Throwable e) {
        }
    }

    public boolean isFromPush() {
        // This is a substring match, so any 'newFrom' value containing 'push' counts.
        return null != newFrom && newFrom.contains("push");
    }

    public Map<String, String> toParamMap() {
        Map<String, String> paramsMap = new HashMap<>();

        // Non-push URIs give an empty map. Push URIs normalise 'newFrom' to 'push', and the other
        // two values may be null.
        if (isFromPush()) {
            paramsMap.put("newFrom", "push");
            paramsMap.put("subType", subType);
            paramsMap.put("extraInfo", extraInfo);
        }

        return paramsMap;
    }
}
