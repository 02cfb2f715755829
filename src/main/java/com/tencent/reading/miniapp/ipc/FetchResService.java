/*
 * Exposes two operations to bound clients in other processes: downloading a resource into a cache
 * path, and checking whether a URL matches a filter schema. Download results come back later
 * through the caller's callback binder, as a file path or as an empty string when no file was
 * produced.
 */
package com.tencent.reading.miniapp.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.reading.lua.ConfigItem;
import com.tencent.reading.miniapp.IFetchResCallback;
import com.tencent.reading.miniapp.IFetchResService;
import com.tencent.reading.utils.ResultCallback;
import com.tencent.reading.webview.utils.UrlFilter;

import java.io.File;

public class FetchResService extends Service {

    private IFetchResService.Stub binder = new IFetchResService.Stub() {

        // Returns at once; the download result reaches the client only through the callback.
        @Override
        public void fetchRes(String pkg, String url, String cachePath, int resType, final IFetchResCallback callback) throws RemoteException {
            // 下载小程序资源
            ConfigItem.getInstance().downloadRes(url, cachePath, resType, pkg, 3, new ResultCallback() {
                @Override
                public void onCallback(Object result) {
                    handleFile((File) result);
                }

                void handleFile(File file) {
                    if (callback != null) {
                        try {
                            // A null file becomes an empty path, which the client treats as
                            // failure.
                            String path = file != null ? file.getPath() : "";
                            callback.onFetchResult(path);
                        } catch (RemoteException e) {
                            // If the client process is gone, the result is dropped here.
                            e.printStackTrace();
                        }
                    }

                }
            });
        }

        @Override
        public boolean isResCached(String url) throws RemoteException {
            return UrlFilter.getInstance().isFilterSchema(url);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same stub instance.
        return binder;
    }

}
