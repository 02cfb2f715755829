package com.tencent.renews.network.api;

import java.util.Properties;

/**
 * Sends the network layer's report events.
 */
public interface UploadService {
    void reportEvent(String eid, Properties props);
}
