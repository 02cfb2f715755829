/*
 * Copies the request URI's query parameters into the request's params, then passes the request on
 * through onSuccess, whether or not a query was found.
 */
package com.tencent.thinker.bizservice.router.components.jump;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class QueryParamHandler extends AbstractInterceptor {
    @Override
    protected void process(RouterRequest routerRequest) {
        // A null request fails this check and goes straight to onSuccess.
        if (routerRequest instanceof com.tencent.thinker.bizservice.router.components.request.RouterRequest) {
            Uri uri = routerRequest.getUri();
            if (uri == null) {
                onSuccess();
                return;
            }
            Map<String, String> queries = parseParams(uri);
            if (queries != null && !queries.isEmpty()) {
                // Keys come from a HashMap, so params are put in no fixed order.
                for (String key : queries.keySet()) {
                    routerRequest.putParam(key, queries.get(key));
                }
            }
        }
        onSuccess();
    }

    // Copies every non-empty query parameter except "item"
    private static Map<String, String> parseParams(Uri uri) {
        Map<String, String> map = new HashMap<>();
        if (uri == null) {
            return map;
        }
        try {
            // getQueryParameterNames throws on a non-hierarchical URI; the catch then returns
            // whatever was collected before the throw, here an empty map.
            Set<String> names = uri.getQueryParameterNames();
            for (String key : names) {
                if (TextUtils.equals(key, "item")) {
                    continue;
                }
                // For a repeated key this is the first value, so "?a=1&a=2&item=x&b=" yields only
                // a=1.
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    map.put(key, value);
                }
            }
        } catch (Exception ignored) {
        }
        return map;
    }
}
