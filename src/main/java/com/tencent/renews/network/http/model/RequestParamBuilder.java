package com.tencent.renews.network.http.model;

import com.tencent.renews.network.NetworkServiceLocator;
import com.tencent.renews.network.api.ParamsProvider;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.utils.UrlEncoder;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays out a request with the common parameters of the network layer, either all in the post
 * body or the common ones for the url.
 */
public class RequestParamBuilder {

    /**
     * Common and business parameters all go into a form-encoded body; the url stays as given.
     * Business values win over common ones with the same name.
     */
    public HttpRequest.Request buildForBody(String url, Map map) {
        HttpRequest.Request request = new HttpRequest.Request();
        request.url = url;
        request.params.putAll(commonParams(url));
        putStrings(request.params, map);
        request.bodyParams = new HashMap<>(request.params);
        request.postData = formEncode(request.bodyParams).getBytes(Charset.forName("UTF-8"));
        request.headers.put("Content-Type", "application/x-www-form-urlencoded");
        addCookie(request);
        return request;
    }

    /**
     * The common parameters are returned in params for the caller to put in the url; the
     * business map is left to the caller. There is no post data.
     */
    public HttpRequest.Request buildForUrl(String url, Map map) {
        HttpRequest.Request request = new HttpRequest.Request();
        request.url = url;
        request.params.putAll(commonParams(url));
        addCookie(request);
        return request;
    }

    private static Map<String, String> commonParams(String url) {
        Map<String, String> params = new HashMap<>();
        ParamsProvider provider = NetworkServiceLocator.getParamsProvider();
        if (provider == null) {
            return params;
        }
        putStrings(params, provider.getGlobalParams());
        putStrings(params, provider.getCommonParams(url));
        putStrings(params, provider.getDebugParams(url));
        return params;
    }

    private static void putStrings(Map<String, String> to, Map from) {
        if (from == null) {
            return;
        }
        for (Object key : from.keySet()) {
            Object value = from.get(key);
            if (key != null) {
                to.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
            }
        }
    }

    private static void addCookie(HttpRequest.Request request) {
        if (NetworkServiceLocator.getSessionManager() != null) {
            String cookie = NetworkServiceLocator.getSessionManager().getCookie();
            if (cookie != null && cookie.length() > 0) {
                request.headers.put("Cookie", cookie);
            }
        }
    }

    /**
     * "a=1&b=2", each value url-encoded.
     */
    public static String formEncode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(UrlEncoder.encode(entry.getValue()));
        }
        return sb.toString();
    }
}
