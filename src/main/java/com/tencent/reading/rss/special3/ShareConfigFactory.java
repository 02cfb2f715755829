package com.tencent.reading.rss.special3;

/**
 * Makes the share config that a special list keeps for its rows.
 */
public class ShareConfigFactory {

    public ShareConfig create() {
        return new ShareConfig();
    }

    public static class ShareConfig {
    }
}
