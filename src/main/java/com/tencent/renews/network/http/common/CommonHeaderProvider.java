package com.tencent.renews.network.http.common;

import com.tencent.renews.network.NetworkServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers sent with every page the app loads from its own hosts: the user agent and the device
 * and app ids of the request parameters.
 */
public class CommonHeaderProvider {
    private static final String[] HEADER_PARAMS = {"devid", "appver", "omgid", "qimei"};

    private static final CommonHeaderProvider instance = new CommonHeaderProvider();

    public static CommonHeaderProvider getInstance() {
        return instance;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (NetworkServiceLocator.getHeaderProvider() != null
                && NetworkServiceLocator.getHeaderProvider().getUserAgent() != null) {
            headers.put("User-Agent", NetworkServiceLocator.getHeaderProvider().getUserAgent());
        }
        if (NetworkServiceLocator.getParamsProvider() != null) {
            Map<String, String> params = new HashMap<>();
            Map<String, String> global = NetworkServiceLocator.getParamsProvider().getGlobalParams();
            Map<String, String> common = NetworkServiceLocator.getParamsProvider().getCommonParams(null);
            if (global != null) {
                params.putAll(global);
            }
            if (common != null) {
                params.putAll(common);
            }
            for (String name : HEADER_PARAMS) {
                String value = params.get(name);
                if (value != null) {
                    headers.put(name, value);
                }
            }
        }
        return headers;
    }
}
