package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class RelateHeadItem extends Item implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean needShowMore;
    public String topTitle;


}
