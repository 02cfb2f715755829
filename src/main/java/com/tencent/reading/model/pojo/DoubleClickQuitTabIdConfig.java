package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class DoubleClickQuitTabIdConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public int refreshFromTop;
    public String tabId;


    public boolean refreshFromTop() {
        return this.refreshFromTop == 1;
    }
}
