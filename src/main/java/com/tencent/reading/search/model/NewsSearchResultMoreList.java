/*
 * Wraps the reply to a request for more results of one section: a ret string and one section.
 * getMoreData never returns null; when data is unset it gives a new empty section that is not
 * stored, so edits to it are lost.
 */
package com.tencent.reading.search.model;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class NewsSearchResultMoreList implements Serializable {
    private static final long serialVersionUID = 5900536505720478000L;
    public NewsSearchResultFromNetData data;
    public String ret;

    public void setRet(String str) {
        this.ret = str;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    public void setMoreData(NewsSearchResultFromNetData newsSearchResultFromNetData) {
        this.data = newsSearchResultFromNetData;
    }

    public NewsSearchResultFromNetData getMoreData() {
        return this.data == null ? new NewsSearchResultFromNetData() : this.data;
    }
}
