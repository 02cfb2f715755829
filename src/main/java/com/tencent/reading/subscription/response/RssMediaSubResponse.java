package com.tencent.reading.subscription.response;

import java.io.Serializable;

/**
 * The server's answer to following or unfollowing media: ret "0" on success and the new version
 * of the user's media list.
 */
public class RssMediaSubResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ret;
    public String version;

    public String getRet() {
        return ret;
    }

    public boolean isSuccess() {
        return "0".equals(ret);
    }
}
