// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): how the download proxy is set up: platform, app version, guid and its folders.
package com.tencent.thumbplayer.core.downloadproxy.api;

public class TPDLProxyInitParam {
    public final int platform;
    public final String appVersion;
    public final String guid;
    public final String cacheDir;
    public final String dataDir;
    public final String configDir;

    public TPDLProxyInitParam(int platform, String appVersion, String guid, String cacheDir, String dataDir, String configDir) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.guid = guid;
        this.cacheDir = cacheDir;
        this.dataDir = dataDir;
        this.configDir = configDir;
    }
}
