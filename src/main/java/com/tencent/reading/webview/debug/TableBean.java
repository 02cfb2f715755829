package com.tencent.reading.webview.debug;

import java.io.Serializable;
import java.util.List;

/**
 * A named table of the debug info of an article, with its rows.
 */
public class TableBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private List<DataBean> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
