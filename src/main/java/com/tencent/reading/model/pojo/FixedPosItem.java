package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class FixedPosItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String fixed_pos;
    public String id;
    public Item mItem;


}
