// Stand-in for the news plugin framework (com.tencent.news.dlplugin), Tencent's plugin host SDK, which no registry serves: a service one side offers the other.
package com.tencent.news.dlplugin.plugin_interface;

import java.util.HashMap;

public interface IRuntimeService {

    String invoke(String serviceName, HashMap<String, String> requestParams, IRuntimeResponse response);

    boolean stringOnly();

    interface IRuntimeResponse {
        void onRawResponse(String rawResult);
    }
}
