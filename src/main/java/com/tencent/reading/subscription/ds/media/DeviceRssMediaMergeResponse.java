package com.tencent.reading.subscription.ds.media;

import java.io.Serializable;

/**
 * Reply to the merge of the device's (visitor's) subscribed media into the logged in account:
 * ret "0" on success.
 */
public class DeviceRssMediaMergeResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ret;
    public String info;

    public boolean isSuccess() {
        return "0".equals(ret);
    }
}
