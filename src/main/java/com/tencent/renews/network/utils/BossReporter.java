package com.tencent.renews.network.utils;

import com.tencent.renews.network.NetworkServiceLocator;

import java.util.Properties;

/**
 * Sends the network layer's report events through the app's UploadService. Before the network
 * layer is set up, events are dropped.
 */
public class BossReporter {
    public static void report(String eventId, Properties props) {
        if (NetworkServiceLocator.getUploadService() != null) {
            NetworkServiceLocator.getUploadService().reportEvent(eventId, props);
        }
    }
}
