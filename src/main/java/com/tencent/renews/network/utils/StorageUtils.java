package com.tencent.renews.network.utils;

import com.tencent.renews.network.NetworkServiceLocator;

import java.io.File;

/**
 * Files of the network layer.
 */
public class StorageUtils {
    /**
     * The net log file inside the app's net log folder; null before the network layer is set up.
     */
    public static String getLogFilePath() {
        if (NetworkServiceLocator.getCacheManager() == null) {
            return null;
        }
        return NetworkServiceLocator.getCacheManager().getNetLogDir() + File.separator + "net_log.txt";
    }
}
