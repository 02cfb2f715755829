package com.tencent.renews.network.api;

import java.util.Map;

/**
 * Parameters the app adds to every request.
 */
public interface ParamsProvider {
    Map<String, String> getGlobalParams();

    Map<String, String> getCommonParams(String url);

    Map<String, String> getDebugParams(String url);

    boolean isEnablePostTransArgs();
}
