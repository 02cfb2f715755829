// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): hands out the download proxy of a service type; the proxy keeps its setup and log sink.
package com.tencent.thumbplayer.core.downloadproxy.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TPDownloadProxyFactory {

    public static class TPDownloadProxy {
        private TPDLProxyInitParam initParam;
        private ITPDLProxyLogListener logListener;

        public int init(Context context, TPDLProxyInitParam param) {
            this.initParam = param;
            return 0;
        }

        public void setLogListener(ITPDLProxyLogListener listener) {
            this.logListener = listener;
        }
    }

    private static final Map<Integer, TPDownloadProxy> PROXIES = new HashMap<>();

    public static synchronized TPDownloadProxy getTPDownloadProxy(int serviceType) {
        TPDownloadProxy proxy = PROXIES.get(serviceType);
        if (proxy == null) {
            proxy = new TPDownloadProxy();
            PROXIES.put(serviceType, proxy);
        }
        return proxy;
    }
}
