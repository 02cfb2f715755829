package com.tencent.reading.search.loader;

import java.io.Serializable;

/**
 * The answer to a search statistics report: ret 0 when it was taken.
 */
public class SearchReportResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int ret;
    public String info;
}
