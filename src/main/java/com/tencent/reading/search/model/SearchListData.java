package com.tencent.reading.search.model;

import java.io.Serializable;

/** The suggestions the server returns for a typed query. */
public class SearchListData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String[] data;

    /** Never null; no suggestions gives an empty array. */
    public String[] getData() {
        return data != null ? data : new String[0];
    }
}
