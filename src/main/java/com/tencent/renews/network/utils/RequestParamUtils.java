package com.tencent.renews.network.utils;

import com.tencent.renews.network.NetworkServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters a request to a url would carry, for pages that send requests themselves.
 */
public class RequestParamUtils {
    /**
     * Parameters sent with every request.
     */
    public static Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        if (NetworkServiceLocator.getParamsProvider() != null
                && NetworkServiceLocator.getParamsProvider().getGlobalParams() != null) {
            params.putAll(NetworkServiceLocator.getParamsProvider().getGlobalParams());
        }
        return params;
    }

    /**
     * Parameters that depend on the url and the current state (network, account, tab).
     */
    public static Map<String, String> getApiParams(String url) {
        if (NetworkServiceLocator.getParamsProvider() == null) {
            return null;
        }
        return NetworkServiceLocator.getParamsProvider().getCommonParams(url);
    }

    /**
     * Parameters the network layer adds for debugging and experiments.
     */
    public static Map<String, String> getNetworkParams(String url) {
        if (NetworkServiceLocator.getParamsProvider() == null) {
            return null;
        }
        return NetworkServiceLocator.getParamsProvider().getDebugParams(url);
    }
}
