package com.tencent.reading.webview.debug;

import java.io.Serializable;

/**
 * The answer to a PageDetailInfoRequest: ret 0 is success.
 */
public class PageDetailInfoResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int ret = -1;
    public PageDetailInfo data;

    public boolean isSuccess() {
        return ret == 0;
    }

    public boolean isDataEmpty() {
        return data == null || data.getTable() == null || data.getTable().isEmpty();
    }
}
