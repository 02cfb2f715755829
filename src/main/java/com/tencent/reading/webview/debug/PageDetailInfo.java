package com.tencent.reading.webview.debug;

import java.io.Serializable;
import java.util.List;

/**
 * The debug info the server keeps for an article page, as tables.
 */
public class PageDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<TableBean> table;

    public List<TableBean> getTable() {
        return table;
    }

    public void setTable(List<TableBean> table) {
        this.table = table;
    }
}
