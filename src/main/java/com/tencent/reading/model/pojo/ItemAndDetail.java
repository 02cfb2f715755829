package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class ItemAndDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    public String comment;
    public SimpleNewsDetail detail;
    public Item item;

    public String getComment() {
        return StringUtils.nullToEmpty(this.comment);
    }

    public SimpleNewsDetail getDetail() {
        return this.detail;
    }

    public Item getItem() {
        return this.item;
    }

}
