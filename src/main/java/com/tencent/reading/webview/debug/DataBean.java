package com.tencent.reading.webview.debug;

import java.io.Serializable;

/**
 * One row of a debug table: a field of the article and its value.
 */
public class DataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
