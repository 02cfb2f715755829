// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): makes preload managers. There is no download engine here: a preload fails at once.
package com.tencent.thumbplayer.api.proxy;

import android.content.Context;

public class TPP2PProxyFactory {

    public static ITPPreloadProxy createPreloadManager(Context context, int serviceType) {
        return new ITPPreloadProxy() {
            private IPreloadListener listener;

            @Override
            public void setPreloadListener(IPreloadListener listener) {
                this.listener = listener;
            }

            @Override
            public int startPreload(String fileId, TPDownloadParamData param) {
                if (listener != null) {
                    listener.onPrepareError();
                }
                return -1;
            }
        };
    }
}
