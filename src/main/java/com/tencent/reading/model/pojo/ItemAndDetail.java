package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class ItemAndDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    public Comment comment;
    public SimpleNewsDetail detail;
    public Item item;

    public Comment getComment() {
        return this.comment;
    }

    public SimpleNewsDetail getDetail() {
        return this.detail;
    }

    public Item getItem() {
        return this.item;
    }

}
