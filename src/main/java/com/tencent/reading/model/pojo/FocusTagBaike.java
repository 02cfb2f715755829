package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class FocusTagBaike implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean footer;
    public boolean head;

    public boolean isFooter() {
        return this.footer;
    }

    public boolean isHead() {
        return this.head;
    }

}
