// Stand-in for Tencent's Beacon analytics SDK, which no registry outside Tencent's serves.
package com.tencent.beacon.upload;

/** A second app key whose events go through their own upload channel. */
public class TunnelInfo {
    public final String appKey;
    public final String appVersion;
    public final String channel;

    public TunnelInfo(String appKey, String appVersion, String channel) {
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
    }
}
