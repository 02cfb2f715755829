package com.tencent.reading.model.pojo.special;

import java.io.Serializable;

public class ZhuantiShareInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String bgImage;
    public int isGrey;
    public String logo;


}
