// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): the download proxy's log sink.
package com.tencent.thumbplayer.core.downloadproxy.api;

public interface ITPDLProxyLogListener {
    int d(String tag, int logLevel, String module, String msg);

    int w(String tag, int logLevel, String module, String msg);

    int i(String tag, int logLevel, String module, String msg);

    int e(String tag, int logLevel, String module, String msg);
}
