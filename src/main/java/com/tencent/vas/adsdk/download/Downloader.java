/*
 * Download backend contract: start a URL into a destination path, reporting to a callback, then
 * pause or cancel by URL.
 */
package com.tencent.vas.adsdk.download;

import android.content.Context;

import java.util.Map;

public interface Downloader {
    boolean startDownload(Context context, String downloadUrl, String destinationUrl,
                   Map<String, String> extraHeaders, DownloadTaskCallback callback);

    void pause(String downloadUrl);

    void cancel(String downloadUrl);
}
