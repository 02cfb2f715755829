package com.tencent.renews.network.api;

/**
 * Switches of the image download path.
 */
public interface DownloadService {
    boolean isGlideLoaderEnabled();

    boolean isImagelibLogEnabled();
}
